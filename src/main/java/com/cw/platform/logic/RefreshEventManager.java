/*
 * Passes refresh events between pages through static state shared by the whole process: one main
 * listener set by setListener, plus any number of registered listeners. notifyRefresh calls the
 * main listener first and then each registered one in registration order. It skips a registered
 * entry that is also the main listener, so no listener hears an event twice.
 */
package com.cw.platform.logic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 平台页各选项卡之间的刷新事件. 平台页用 setListener 设置自己 (null 取消), 选项卡中的页面用
 * register 登记, clear 取消这些登记.
 */
public class RefreshEventManager {

    public interface RefreshListener {
        void onRefresh(RefreshType type);
    }

    public enum RefreshType {
        /** 登录状态改变 */
        tab_log_change,
        /** 自动登录失败 */
        tab_log_err,
        /** 提示绑定手机 */
        tip_bind,
        /** 选中推荐选项卡 */
        tab_recommend,
        /** 未完成下载数改变 */
        tab_down_count
    }

    private static volatile RefreshListener listener;
    private static final List<RefreshListener> listeners = new CopyOnWriteArrayList<RefreshListener>();

    public static void setListener(RefreshListener l) {
        listener = l;
    }

    public static void register(RefreshListener l) {
        // Null and duplicate registrations are ignored.
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void clear() {
        listeners.clear();
    }

    /** 通知平台页和已登记的页面 */
    public static void notifyRefresh(RefreshType type) {
        // The volatile field is read once into a local, so a concurrent setListener cannot change
        // the listener between the call and the skip check.
        RefreshListener main = listener;
        if (main != null) {
            main.onRefresh(type);
        }
        for (RefreshListener l : listeners) {
            if (l != main) {
                l.onRefresh(type);
            }
        }
    }
}
