/*
 * Each public call copies its arguments into an ordered map and hands it to post, which checks the
 * base URL, starts one new thread per request and unpacks the JSON envelope. request performs the
 * HTTP exchange and encode builds the form body. Each wrapper then turns the data object into its
 * caller's type: submitTxPayResult discards it and reports null, while queryTxBalance wraps its
 * balance string in a TxBalance. The only state shared between calls is constants, and every
 * request opens its own connection.
 */
package cn.mibetia.supersdk.channel.open;

import android.app.Activity;

import cn.mibetia.supersdk.open.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channel's server calls. Each one POSTs its parameters, form-encoded by name, to
 * {@code <base URL>/<call name>} off the UI thread and reads a JSON answer
 * {@code {"code":0,"msg":"...","data":{...}}}; code 0 is success. The result reaches the Callback on
 * the request's thread (the channel moves to the UI thread itself). The base URL is the system
 * property {@value #SERVER_URL_PROPERTY}; without it no request is made and the callback fails at
 * once.
 */
public class TencentService {

    /**
     * Read again on every post, so a value set later applies to later requests; an empty value
     * counts as unset.
     */
    public static final String SERVER_URL_PROPERTY = "supersdk.server.url";

    private static final String TAG = "TencentService";
    /**
     * Applied to connect and read separately, so one call can wait about twice this long before
     * failing.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Reports a finished Midas payment, or a payment from the balance (payChannel -1), so that the
     * server delivers the goods.
     */
    public static void submitTxPayResult(Activity act, float price, String order, String openId, String pf,
            String pfKey, String payToken, String accessToken, int tencentPayEnv, String ewanEnv, int payPlatform,
            String cpType, int payChannel, final Callback<Void> callback) {
        // A LinkedHashMap keeps insertion order, so the form body lists fields in exactly this
        // order; a price of 6.0f is sent as "6.0".
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("price", String.valueOf(price));
        params.put("order", order);
        params.put("openId", openId);
        params.put("pf", pf);
        params.put("pfKey", pfKey);
        params.put("payToken", payToken);
        params.put("accessToken", accessToken);
        params.put("tencentPayEnv", String.valueOf(tencentPayEnv));
        params.put("ewanEnv", ewanEnv);
        params.put("payPlatform", String.valueOf(payPlatform));
        params.put("cpType", cpType);
        params.put("payChannel", String.valueOf(payChannel));
        post("submitTxPayResult", params, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The server's data object is ignored; success always reaches the caller as null.
                callback.onSuccess(null);
            }

            @Override
            public void onFail(int errCode, String msg) {
                callback.onFail(errCode, msg);
            }
        });
    }

    /**
     * Asks for the user's game-coin balance ({@code data.balance}).
     */
    public static void queryTxBalance(Activity act, String openId, String pf, String pfKey, String payToken,
            String accessToken, String ewanEnv, int payPlatform, final Callback<TxBalance> callback) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("openId", openId);
        params.put("pf", pf);
        params.put("pfKey", pfKey);
        params.put("payToken", payToken);
        params.put("accessToken", accessToken);
        params.put("ewanEnv", ewanEnv);
        params.put("payPlatform", String.valueOf(payPlatform));
        post("queryTxBalance", params, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString gives "" when balance is absent and a number's text when it is
                // numeric, so 120 becomes "120".
                callback.onSuccess(new TxBalance(data.optString("balance")));
            }

            @Override
            public void onFail(int errCode, String msg) {
                callback.onFail(errCode, msg);
            }
        });
    }

    private static void post(final String call, final Map<String, String> params, final Callback<JSONObject> callback) {
        final String baseUrl = System.getProperty(SERVER_URL_PROPERTY);
        // This failure is reported synchronously on the caller's thread, unlike every later
        // failure, which arrives on the worker thread.
        if (baseUrl == null || baseUrl.length() == 0) {
            callback.onFail(-1, "No channel server: the system property " + SERVER_URL_PROPERTY + " is not set");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = baseUrl.endsWith("/") ? baseUrl + call : baseUrl + "/" + call;
                try {
                    String body = request(url, encode(params));
                    LogUtil.i(TAG, call + " answer: " + body);
                    JSONObject answer = new JSONObject(body);
                    // A missing code becomes -1, the same code used for local failures, so -1
                    // alone does not tell them apart.
                    int code = answer.optInt("code", -1);
                    if (code != 0) {
                        callback.onFail(code, answer.optString("msg"));
                        return;
                    }
                    JSONObject data = answer.optJSONObject("data");
                    // An absent or non-object data field becomes an empty object, so onSuccess
                    // never receives null.
                    callback.onSuccess(data != null ? data : new JSONObject());
                } catch (IOException e) {
                    // A non-200 status arrives here as the IOException that request throws, as
                    // does a malformed base URL rejected by new URL.
                    callback.onFail(-1, call + " failed: " + e);
                } catch (JSONException e) {
                    // Raised by new JSONObject(body) when the body is not a JSON object.
                    callback.onFail(-1, call + " answer is not JSON: " + e.getMessage());
                }
            }
        }, TAG).start();
    }

    private static String request(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                // The whole form is written and the stream closed before getResponseCode, which is
                // what sends the request.
                out.write(form.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            // Only exactly 200 is accepted; any other status, including other 2xx codes, fails
            // without reading the error body.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // Decoded as UTF-8 regardless of any charset in the response headers.
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // The outer finally releases the connection on every path, including thrown
            // exceptions.
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // '&' goes before every pair except the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder uses form encoding, so spaces become '+'.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
            // A null value yields the key with nothing after '=', so a null pf is sent as "pf=".
            if (e.getValue() != null) {
                sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
