/*
 * Looks up resource IDs by name at runtime with Resources.getIdentifier against the running app's
 * package and caches them in static int fields of nested holder classes, laid out like a generated
 * R class. init must run once with a Context before any view reads these fields, because until
 * then every field is 0; NetView and TitleFullBar read the drawable fields while they build
 * themselves. A name that does not exist in the package also leaves its field at 0, since
 * getIdentifier returns 0 when no resource matches.
 */
package cn.mibetia.supersdk.channel.UI;

import android.content.Context;
import android.content.res.Resources;

/**
 * 加载资源ID
 *
 */
public class LoadResources {

    /**
     * Each field is resolved from a literal name plus a type string, so a renamed or missing
     * resource shows up only as a 0 ID at runtime, never as a build error. Calling init again just
     * overwrites every field with a fresh lookup.
     */
    public static void init(Context context) {
        Resources rs = context.getResources();
        // Lookups are scoped to the running app's package name, so each resource has to exist
        // under that package to get a nonzero ID.
        String packageName = context.getPackageName();

        // 加载到资源库
        layout.login_activity = rs.getIdentifier("login_activity", "layout",
                packageName);
        layout.tx_payment_dialog = rs.getIdentifier("tx_payment_dialog",
                "layout", packageName);

        color.background = rs.getIdentifier("background", "color", packageName);

        drawable.progressdialog = rs.getIdentifier("progressdialog",
                "drawable", packageName);

        drawable.tx_pay_title_bg = rs.getIdentifier("tx_pay_title_bg",
                "drawable", packageName);
        drawable.tx_tmassistant_sdk_popup_bg = rs.getIdentifier(
                "tx_tmassistant_sdk_popup_bg", "drawable", packageName);
        drawable.tx_pay_close_btn = rs.getIdentifier("tx_pay_close_btn",
                "drawable", packageName);
        drawable.tx_pay_confirm_selector = rs.getIdentifier(
                "tx_pay_confirm_selector", "drawable", packageName);

        drawable.tx_login_bg = rs.getIdentifier("tx_login_bg", "drawable", packageName);
        drawable.tx_login_qq = rs.getIdentifier("tx_login_qq", "drawable", packageName);
        drawable.tx_login_wx = rs.getIdentifier("tx_login_wx", "drawable", packageName);
        drawable.tx_login_qq_gift = rs.getIdentifier("tx_login_qq_gift", "drawable", packageName);
        drawable.tx_login_entry_game = rs.getIdentifier("tx_login_entry_game", "drawable", packageName);

        drawable.tx_gift_webview_bg = rs.getIdentifier("tx_gift_webview_bg", "drawable", packageName);
        drawable.tx_pay_title_left_btn = rs.getIdentifier(
                "tx_pay_title_left_btn", "drawable", packageName);
        drawable.tx_pay_title_right_btn = rs.getIdentifier(
                "tx_pay_title_right_btn", "drawable", packageName);
        drawable.tx_pay_left_icon = rs.getIdentifier("tx_pay_left_icon",
                "drawable", packageName);
        drawable.tx_pay_right_icon = rs.getIdentifier("tx_pay_right_icon",
                "drawable", packageName);

        // View IDs use the "id" type; a view that looks these up from an inflated layout gets 0 if
        // the layout never declared the ID.
        id.activity_login_username_et = rs.getIdentifier("activity_login_username_et",
                "id", packageName);
        id.activity_login_pwd_et = rs.getIdentifier("activity_login_pwd_et", "id",
                packageName);

        id.activity_login_left_btn = rs.getIdentifier("activity_login_left_btn", "id",
                packageName);
        id.activity_login_center_btn = rs.getIdentifier("activity_login_center_btn",
                "id", packageName);
        id.activity_login_right_btn = rs.getIdentifier("activity_login_right_btn",
                "id", packageName);
        id.activity_login_bottom_logo_iv = rs.getIdentifier(
                "activity_login_bottom_logo_iv", "id", packageName);
        id.activity_switch_accout_btn = rs.getIdentifier("activity_switch_accout_btn",
                "id", packageName);
        id.tx_pay_close = rs.getIdentifier("tx_pay_close", "id", packageName);
        id.tx_pay_detail_name = rs.getIdentifier("tx_pay_detail_name", "id",
                packageName);
        id.tx_pay_detail_price = rs.getIdentifier("tx_pay_detail_price", "id",
                packageName);
        id.tx_pay_detail_balance = rs.getIdentifier("tx_pay_detail_balance",
                "id", packageName);
        id.tx_pay_confirm_pre = rs.getIdentifier("tx_pay_confirm_pre", "id",
                packageName);
        id.tx_pay_confirm_money = rs.getIdentifier("tx_pay_confirm_money", "id",
                packageName);
        id.tx_pay_confirm = rs.getIdentifier("tx_pay_confirm", "id", packageName);
        // The dialog style is resolved like the others, so a missing style also yields 0 here.
        style.supersdk_tx_dialog = rs.getIdentifier("supersdk_tx_dialog",
                "style", packageName);

    }

    // 下面这一堆就是为了存起来
    public static final class layout {
        /**
         * Holders only: these fields have no values of their own until init assigns them, and any
         * code may reassign them because they are not final.
         */
        public static int login_activity;
        public static int tx_payment_dialog;
    }

    /**
     * Has no fields, so init resolves no string resources.
     */
    public static final class string {
    }

    public static final class color {
        public static int background;
    }

    /**
     * Read directly by NetView and TitleFullBar for their backgrounds, which is why init must
     * precede constructing those views.
     */
    public static final class drawable {
        public static int progressdialog;

        public static int tx_login_bg;
        public static int tx_login_qq;
        public static int tx_login_qq_gift;
        public static int tx_login_wx;
        public static int tx_login_entry_game;

        public static int tx_pay_title_bg;
        public static int tx_tmassistant_sdk_popup_bg;
        public static int tx_pay_title_left_btn;
        public static int tx_pay_title_right_btn;
        public static int tx_pay_left_icon;
        public static int tx_pay_right_icon;
        public static int tx_pay_close_btn;
        public static int tx_pay_confirm_selector;

        public static int tx_gift_webview_bg;
    }

    /**
     * Widget IDs for the login and payment screens, filled only by init.
     */
    public static final class id {

        public static int activity_login_left_btn;
        public static int activity_login_center_btn;
        public static int activity_login_right_btn;
        public static int activity_login_pwd_et;
        public static int activity_login_username_et;
        public static int activity_login_bottom_logo_iv;
        public static int activity_switch_accout_btn;
        public static int tx_pay_confirm_money;
        public static int tx_pay_detail_balance;
        public static int tx_pay_detail_name;
        public static int tx_pay_confirm_pre;
        public static int tx_pay_detail_price;
        public static int tx_pay_confirm;
        public static int tx_pay_close;

    }

    /**
     * Filled by the last lookup in init.
     */
    public static final class style {
        public static int supersdk_tx_dialog;
    }
}
