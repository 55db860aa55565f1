/*
 * Lists recommended games inside the platform page and turns a tap into a download task. games and
 * the adapter rows are kept in the same order, so a tapped position picks the matching game. A tap
 * asks DownloadTaskManager for a new task by download address, and a tab_down_count refresh is
 * sent only when a task is created. The back key hands the exit to
 * PlatformActivity.exitWithLogout.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.RecommendGame;
import com.cw.platform.model.RecommendGameListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐 tab of PlatformActivity: the games the server recommends. Tapping one adds its package to
 * the download tasks (DownloadTaskManager) and tells the platform page to update its download count.
 */
public class RecommendActivity extends BaseActivity {

    private TextView emptyText;
    private ArrayAdapter<String> adapter;
    /**
     * Replaced as a whole by each successful reply, never edited in place; index i always matches
     * adapter row i.
     */
    private List<RecommendGame> games = new ArrayList<RecommendGame>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource("cw_layout_activity_list"));
        // 平台页有自己的标题栏
        findViewByName("cw_list_title_bar").setVisibility(View.GONE);
        emptyText = (TextView) findViewByName("cw_list_empty_tv");
        ListView listView = (ListView) findViewByName("cw_list_lv");
        adapter = new ArrayAdapter<String>(this, getLayoutResource("cw_layout_list_item"), new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyText);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes games directly, which holds because loadGames fills the
                // adapter from this same list in the same order.
                download(games.get(position));
            }
        });

        loadGames();
    }

    private void loadGames() {
        PayLogic.loadRecommendGames(this, new ResponseCallback() {

            @Override
            public void onSuccess(final BaseResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // games and the adapter are updated together in one UI-thread step, so a
                        // tap never sees the new list with the old rows.
                        games = ((RecommendGameListResponse) response).getGames();
                        adapter.clear();
                        for (RecommendGame game : games) {
                            adapter.add(game.getName() + "\n" + game.getIntro());
                        }
                        emptyText.setText("暂无推荐游戏");
                    }
                });
            }

            @Override
            public void onFail(int errorCode, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, games keeps its earlier contents and the message shows in
                        // the empty view.
                        emptyText.setText(msg);
                    }
                });
            }
        });
    }

    private void download(RecommendGame game) {
        // A null from addTask is treated as the address already being queued, so no refresh is
        // sent and no second entry is made.
        if (DownloadTaskManager.getInstance(this).addTask(game.getDownloadUrl()) == null) {
            showToast(game.getName() + "已在下载列表中.");
            return;
        }
        // Only a newly created task changes the count, which is why the refresh comes after the
        // duplicate check.
        RefreshEventManager.notifyRefresh(RefreshEventManager.RefreshType.tab_down_count);
        showToast(game.getName() + "已加入下载列表.");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            // The first press hands the exit to PlatformActivity.exitWithLogout and then finishes
            // this tab; repeated events fall through to the default handling.
            PlatformActivity.exitWithLogout(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
