/*
 * onCreate builds the area list from UserSession's ServerInfo and an initially empty server
 * adapter, then shows the servers of the current area. Tapping an area calls showServers, which
 * records shownArea and refills the server adapter. Tapping a server looks it up by the same
 * position in shownArea, so the rows must stay in getServers order. selectServer stores the choice
 * and finishes with RESULT_SERVER_SELECTED.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.Area;
import com.cw.platform.model.Server;
import com.cw.platform.model.ServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务器: the areas of the loaded server list on the left, the chosen area's servers on the
 * right. Tapping a server stores area and server as the current ones in UserSession's ServerInfo
 * (where LoginActivity and ServerHelper read them) and returns RESULT_SERVER_SELECTED.
 */
public class ChannelActivity extends BaseActivity {
    /** 选好区服, LoginActivity 据此刷新区服文字 */
    public static final int RESULT_SERVER_SELECTED = 16;

    private ServerInfo serverInfo;
    private ListView areaList;
    private ArrayAdapter<String> serverAdapter;
    /** 右边列出的分区 */
    private Area shownArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutResource("cw_layout_activity_channel"));
        // Read once in onCreate; all later lookups and the final select use this reference.
        serverInfo = UserSession.getServerInfo();

        findViewByName("cw_channel_back_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<String> areaNames = new ArrayList<String>();
        for (Area area : serverInfo.getAreas()) {
            areaNames.add(area.getName());
        }
        int itemLayout = getLayoutResource("cw_layout_list_item");
        areaList = (ListView) findViewByName("cw_channel_area_list");
        areaList.setAdapter(new ArrayAdapter<String>(this, itemLayout, areaNames));
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showServers(position);
            }
        });

        serverAdapter = new ArrayAdapter<String>(this, itemLayout, new ArrayList<String>());
        ListView serverList = (ListView) findViewByName("cw_channel_server_list");
        serverList.setAdapter(serverAdapter);
        serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to the server by index because showServers adds rows in
                // getServers order. No tap can arrive before an area is shown, because the list is
                // empty until then.
                selectServer(shownArea.getServers().get(position));
            }
        });

        // 先列出当前分区(未选时为第一个分区)的服务器
        int current = serverInfo.getAreas().indexOf(serverInfo.getCurArea());
        // indexOf gives -1 when there is no current area or it is not in the list, hence the
        // fallback to 0. With no areas at all nothing is shown, which avoids get(0) on an empty
        // list.
        if (!serverInfo.getAreas().isEmpty()) {
            showServers(current >= 0 ? current : 0);
        }
    }

    private void showServers(int areaIndex) {
        shownArea = serverInfo.getAreas().get(areaIndex);
        areaList.setItemChecked(areaIndex, true);
        serverAdapter.clear();
        for (Server server : shownArea.getServers()) {
            // Each row reads name(status), so a server named S1 with status 2 shows as "S1(2)".
            serverAdapter.add(server.getName() + "(" + server.getStatus() + ")");
        }
    }

    private void selectServer(Server server) {
        // shownArea is passed rather than the earlier current area, so picking a server in another
        // area switches both.
        serverInfo.select(shownArea, server);
        // setResult must come before finish for the caller to receive the code. The back button
        // finishes without it, which Android reports as RESULT_CANCELED.
        setResult(RESULT_SERVER_SELECTED);
        finish();
    }
}
