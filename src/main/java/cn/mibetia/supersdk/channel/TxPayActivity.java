/*
 * Full-screen purchase confirmation screen. luanch puts the balance, bill, goods and product name
 * into the intent and stores the listener in a static field. onCreate then inflates
 * tx_payment_dialog and fills its text views. The confirm button reports 1, while the close text
 * and Back report 0, and each then finishes. If the layout cannot be loaded, the activity finishes
 * without calling the listener. Because the listener is static, every launch replaces the previous
 * one.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.channel.open.LogUtil;

public class TxPayActivity extends Activity {
    private String balanceMsg;
    private String billMsg;
    /**
     * Amount on the confirm button: the shortfall when the bill exceeds the balance, otherwise the
     * whole bill.
     */
    private int needMoney;
    private String goodsMsg;
    private String productNameMsg;
    private String payPre;
    public static final String balance_key = "balance";
    public static final String bill_key = "bill";
    public static final String goods_key = "goods";
    public static final String productname_key = "productname";

    private LinearLayout payBtn;
    private TextView backTv;
    private TextView billMsgTv;
    private TextView goodsMsgTv;
    private TextView payBtnPreTv;
    private TextView payBtnMoneyTv;
    private TextView balanceTv;

    /**
     * Shared by all instances and set by luanch before the activity starts. An activity started
     * any other way sees whatever listener the last luanch left.
     */
    private static SuperThirdSdkTencentMSDK.TencentPayActListener payListener;

    private static final String TAG = TxPayActivity.class.getSimpleName();

    public static void luanch(Context context, String balance, String bill, String goods, String productname, SuperThirdSdkTencentMSDK.TencentPayActListener mPayListener) {
        Intent intent = new Intent();
        // NEW_TASK lets a Context that is not an Activity start this screen. CLEAR_TOP removes
        // activities above an existing instance of it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, TxPayActivity.class);
        intent.putExtra(balance_key, balance);
        intent.putExtra(bill_key, bill);
        intent.putExtra(goods_key, goods);
        intent.putExtra(productname_key, productname);
        // Stored before startActivity, so the click handlers installed in onCreate find the
        // listener already in place.
        payListener = mPayListener;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LogUtil.i(TAG, "onCreate----");
        // Same lazy resource loading as the login screen. A zero id triggers one init, and an id
        // still zero or negative afterwards ends the activity.
        if (LoadResources.layout.tx_payment_dialog == 0) {
            LoadResources.init(TxPayActivity.this);
        }
        if (LoadResources.layout.tx_payment_dialog <= 0) {
            // Ends the activity without reporting anything to payListener.
            finish();
        } else {
            LogUtil.i(TAG, "onCreate-doing---");
            Intent intent = getIntent();
            if (intent != null) {
                balanceMsg = intent.getStringExtra(balance_key);
                billMsg = intent.getStringExtra(bill_key);
                goodsMsg = intent.getStringExtra(goods_key);
                productNameMsg = intent.getStringExtra(productname_key);
            }
            // initCompoment must run first, because setListener uses the payBtn and backTv it
            // looks up.
            initCompoment();
            setListener();
        }
    }

    private void setListener() {
        backTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (payListener != null) {
                    payListener.callback(0);
                }
                finish();
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (payListener != null) {
                    payListener.callback(1);
                }
                finish();
            }
        });

    }

    private void initCompoment() {
        LayoutInflater inflater = LayoutInflater.from(TxPayActivity.this);
        LinearLayout layout = (LinearLayout) inflater
                .inflate(LoadResources.layout.tx_payment_dialog, null, false);
        setContentView(layout);
        payBtn = (LinearLayout) layout.findViewById(LoadResources.id.tx_pay_confirm);
        billMsgTv = (TextView) layout.findViewById(LoadResources.id.tx_pay_detail_price);
        goodsMsgTv = (TextView) layout.findViewById(LoadResources.id.tx_pay_detail_name);
        payBtnPreTv = (TextView) layout.findViewById(LoadResources.id.tx_pay_confirm_pre);
        payBtnMoneyTv = (TextView) layout.findViewById(LoadResources.id.tx_pay_confirm_money);
        balanceTv = (TextView) layout.findViewById(LoadResources.id.tx_pay_detail_balance);
        backTv = (TextView) layout.findViewById(LoadResources.id.tx_pay_close);
        // Requires productNameMsg to be non-null. For the product "月卡", the goods text is cleared
        // so that only the product name is shown.
        if (productNameMsg.equals("月卡")) {
            goodsMsg = "";
        }
        String msg = goodsMsg + productNameMsg;
        Log.i(TAG, "pay msg :" + msg);

        Log.i(TAG, "goodsMsgTv:" + goodsMsgTv);
        goodsMsgTv.setText(goodsMsg + productNameMsg);
        billMsgTv.setText(billMsg + "元");
        balanceTv.setText(balanceMsg + "元");
        // billMsg and balanceMsg must be integer strings. For example, bill 30 with balance 12
        // shows "还需  " and 18元, while bill 30 with balance 50 shows "消费余额  " and 30元.
        if (Integer.parseInt(billMsg) > Integer.parseInt(balanceMsg)) {
            payPre = "还需  ";
            needMoney = Integer.parseInt(billMsg) - Integer.parseInt(balanceMsg);
        } else {
            payPre = "消费余额  ";
            needMoney = Integer.parseInt(billMsg);
        }
        payBtnPreTv.setText(payPre);
        payBtnMoneyTv.setText(needMoney + "元");
    }

    ;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports 0, the same as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payListener != null) {
                payListener.callback(0);
            }
            finish();
            return true;
        } else {
            // Keys other than Back get the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
