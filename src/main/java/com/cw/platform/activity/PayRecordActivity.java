/*
 * Lists the signed-in user's pay records as plain text rows. onCreate sets up the shared list
 * layout and starts one query with the uid and token from UserSession. The callbacks switch to the
 * UI thread before touching the adapter or the empty-view text. Each record becomes a two-line
 * row: time and amount first, then channel, paid state and order number.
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
import com.cw.platform.model.PayRecord;
import com.cw.platform.model.PayRecordListResponse;
import com.cw.platform.model.ResponseLogin;

import java.util.ArrayList;

/**
 * 充值记录 (from the pay centres): the user's orders as the server lists them, newest first.
 */
public class PayRecordActivity extends BaseActivity {

    private TextView emptyText;
    /**
     * Backed by its own ArrayList, so clear and add can change its contents later.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutResource("cw_layout_activity_list"));

        ((TextView) findViewByName("cw_list_title_tv")).setText("充值记录");
        findViewByName("cw_list_back_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyText = (TextView) findViewByName("cw_list_empty_tv");
        ListView listView = (ListView) findViewByName("cw_list_lv");
        adapter = new ArrayAdapter<String>(this, getLayoutResource("cw_layout_list_item"), new ArrayList<String>());
        listView.setAdapter(adapter);
        // The empty view shows whenever the adapter has no rows; the callbacks set its text, so
        // before any reply it shows whatever the layout holds.
        listView.setEmptyView(emptyText);

        loadRecords();
    }

    private void loadRecords() {
        ResponseLogin login = UserSession.getLoginInfo(this);
        // Records are requested once each time the screen is created; reopening the screen is the
        // only way to refresh them.
        PayLogic.queryPayRecords(this, login.getUid(), login.getToken(), new ResponseCallback() {

            @Override
            public void onSuccess(final BaseResponse response) {
                // Adapter and view changes are posted to the UI thread, because the callback may
                // arrive on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means a repeated reply replaces the rows rather than
                        // adding to them.
                        adapter.clear();
                        for (PayRecord record : ((PayRecordListResponse) response).getRecords()) {
                            // For example, an unpaid record of amount 30 becomes '<time>  30元' on
                            // the first line and '<channel>  未支付  订单号: <ordernum>' on the second.
                            adapter.add(record.getTime() + "  " + record.getAmount() + "元\n"
                                    + record.getChannelName() + "  " + (record.isPaid() ? "已支付" : "未支付")
                                    + "  订单号: " + record.getOrdernum());
                        }
                        // Set after filling, so this text only appears when the server returned no
                        // records.
                        emptyText.setText("暂无充值记录");
                    }
                });
            }

            @Override
            public void onFail(int errorCode, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, the list stays empty and the server's message fills the
                        // empty view.
                        emptyText.setText(msg);
                    }
                });
            }
        });
    }
}
