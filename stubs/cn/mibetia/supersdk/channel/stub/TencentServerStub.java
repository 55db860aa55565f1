/*
 * Stand-in for the Tencent channel's server that cn.mibetia.supersdk.channel.open.TencentService
 * talks to: its two calls, queryTxBalance and submitTxPayResult, as one small HTTP server on
 * 127.0.0.1 (a free port). start() points the setting supersdk.server.url
 * (TencentService.SERVER_URL_PROPERTY) at it. Answers are computed from the request and what it
 * holds: a game-coin balance in whole yuan per openId (the public setting balances; an unknown openId
 * has none), a payment from the balance (payChannel -1) takes its price off that balance, and every
 * submitted result is kept in payments with its parameters (order, price, openId, payChannel, ...).
 */
package cn.mibetia.supersdk.channel.stub;

import cn.mibetia.supersdk.channel.open.TencentService;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class TencentServerStub {
    /** Game-coin balance in whole yuan, by openId. */
    public final Map<String, Integer> balances = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** Each pay result submitted, in order: its parameters. */
    public final List<Map<String, String>> payments =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private HttpServer server;

    /** Starts on 127.0.0.1 (free port) and sets supersdk.server.url to this server. */
    public synchronized TencentServerStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        System.setProperty(TencentService.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return this;
    }

    /** Stops and clears supersdk.server.url. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(TencentService.SERVER_URL_PROPERTY);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> p = parse(in.hasNext() ? in.next() : "");
            String call = exchange.getRequestURI().getPath().substring(1);
            if ("queryTxBalance".equals(call)) {
                body = ok(new JSONObject().put("balance", String.valueOf(balanceOf(p.get("openId")))));
            } else if ("submitTxPayResult".equals(call)) {
                body = submit(p);
            } else {
                status = 404;
                body = "not found";
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private int balanceOf(String openId) {
        Integer balance = balances.get(openId);
        return balance == null ? 0 : balance;
    }

    /** Keeps a pay result; one from the balance (payChannel -1) takes its price off that balance. */
    private synchronized String submit(Map<String, String> p) throws JSONException {
        if ("-1".equals(p.get("payChannel"))) {
            balances.put(p.get("openId"), balanceOf(p.get("openId")) - (int) Float.parseFloat(p.get("price")));
        }
        payments.add(p);
        return ok(new JSONObject());
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "").put("data", data).toString();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
