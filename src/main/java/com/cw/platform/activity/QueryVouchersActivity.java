/*
 * Lists the signed-in user's vouchers together with their total balance. onCreate queries once
 * with the session's uid and token. On the UI thread, the reply either fills the list through
 * showVouchers or puts the failure message into the empty view. The summary line keeps its layout
 * state until a successful reply makes it visible.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.Voucher;
import com.cw.platform.model.VoucherListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼券 (from the user centre): the vouchers the server lists for the user, with their total.
 */
public class QueryVouchersActivity extends BaseActivity {

    /**
     * Made visible only after a successful load; on failure it keeps the visibility the layout
     * gives it.
     */
    private TextView summaryText;
    private TextView emptyText;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutResource("cw_layout_activity_list"));

        ((TextView) findViewByName("cw_list_title_tv")).setText("我的礼券");
        findViewByName("cw_list_back_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        summaryText = (TextView) findViewByName("cw_list_summary_tv");
        emptyText = (TextView) findViewByName("cw_list_empty_tv");
        ListView listView = (ListView) findViewByName("cw_list_lv");
        adapter = new ArrayAdapter<String>(this, getLayoutResource("cw_layout_list_item"), new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyText);

        loadVouchers();
    }

    private void loadVouchers() {
        ResponseLogin login = UserSession.getLoginInfo(this);
        PayLogic.queryVouchers(this, login.getUid(), login.getToken(), new ResponseCallback() {

            @Override
            public void onSuccess(final BaseResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast relies on a successful queryVouchers reply being a
                        // VoucherListResponse.
                        showVouchers(((VoucherListResponse) response).getVouchers());
                    }
                });
            }

            @Override
            public void onFail(int errorCode, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyText.setText(msg);
                    }
                });
            }
        });
    }

    private void showVouchers(List<Voucher> vouchers) {
        // The total is summed in whole yuan as an int.
        int total = 0;
        adapter.clear();
        for (Voucher voucher : vouchers) {
            adapter.add("礼券 " + voucher.getCid() + "\n面额: " + voucher.getBalance() + "元");
            // Each balance must parse as a whole number; for example, balances '10' and '5' give a
            // total of 15 and the summary 共2张礼券, 合计15元.
            total += Integer.parseInt(voucher.getBalance());
        }
        // Set after filling, so this text shows only when the list is empty.
        emptyText.setText("暂无可用礼券");
        summaryText.setText("共" + vouchers.size() + "张礼券, 合计" + total + "元");
        // With no vouchers, the summary still appears and reads 共0张礼券, 合计0元.
        summaryText.setVisibility(View.VISIBLE);
    }
}
