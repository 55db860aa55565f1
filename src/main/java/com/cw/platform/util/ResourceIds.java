/*
 * Resolves the SDK's resource ids by name at run time and stores them in static int fields grouped
 * into nested classes, so screens read plain ints. init has to run before any screen reads a
 * field. It calls find once for each resource name, copies one id into each alias field, and
 * finally derives the package marker from drawable.dialogIcon. The lookups use the host app's
 * package name, so the cw_ resources must be merged into that app.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源ID: the SDK has no R class of its own, so its resource ids are looked up by name at run
 * time in the host app's package. Until init has run every field is 0.
 *
 * Naming rule: field xxx (camelCase, UPPER_CASE or snake_case) resolves the resource named "cw_"
 * plus xxx in lower snake_case; layouts take "cw_layout_", as VerifyIDActivity's
 * cw_layout_activity_verify_id does. Where two fields name one thing (one per calling screen,
 * e.g. LayoutIds.activityPayCenter and LayoutIds.activity_pay_center), both resolve the one
 * resource. The single exception is LayoutIds.payCenterContent: the fixed-product pay screen
 * shows other rows than the free-amount one, so it has its own content layout.
 */
public class ResourceIds {

    /**
     * Resource type names passed to getIdentifier; they must match Android's resource type names
     * exactly, or every lookup of that type returns 0.
     */
    private static final String LAYOUT = "layout";
    private static final String ID = "id";
    private static final String STRING = "string";
    private static final String DRAWABLE = "drawable";

    /**
     * Fills every field from the app's resources. A field whose resource is missing stays 0.
     * AppIds.PACKAGE_ID and Status.loaded end up as the resource package id (0x7f in an app) when
     * the SDK's resources were found, or -1 when they were not.
     */
    public static void init(Context context) {
        Resources rs = context.getResources();
        // The host app's package name, under which merged SDK resources get their ids.
        String pkg = context.getPackageName();

        // 旧命名 (CwPlatform)
        layout.updateProgress = find(rs, pkg, "cw_layout_update_progress", LAYOUT);
        // This block runs first because drawable.dialogIcon, set here, is later copied into
        // DrawableIds.dialogIcon and used to compute AppIds.PACKAGE_ID.
        id.progressBar = find(rs, pkg, "cw_progress_bar", ID);
        id.progressText = find(rs, pkg, "cw_progress_text", ID);
        string.cancelDownload = find(rs, pkg, "cw_cancel_download", STRING);
        drawable.dialogIcon = find(rs, pkg, "cw_dialog_icon", DRAWABLE);

        // 布局
        LayoutIds.platform = find(rs, pkg, "cw_layout_platform", LAYOUT);
        LayoutIds.activity_pay_center = find(rs, pkg, "cw_layout_activity_pay_center", LAYOUT);
        // A copy of the field above rather than a second lookup. It must stay after that
        // assignment, or it would copy the earlier value, which is 0 on the first init.
        LayoutIds.activityPayCenter = LayoutIds.activity_pay_center;
        LayoutIds.pay_center_content = find(rs, pkg, "cw_layout_pay_center_content", LAYOUT);
        // This is a lookup of its own and not a copy. Turning it into a copy of pay_center_content
        // would point both pay screens at the same content layout.
        LayoutIds.payCenterContent = find(rs, pkg, "cw_layout_pay_center_product_content", LAYOUT);

        // 平台页
        ViewIds.tabHost = find(rs, pkg, "cw_tab_host", ID);
        // Platform-page view ids. Any id the app does not define resolves to 0, so a view lookup
        // with it finds nothing.
        ViewIds.recommendTab = find(rs, pkg, "cw_recommend_tab", ID);
        ViewIds.downloadTab = find(rs, pkg, "cw_download_tab", ID);
        ViewIds.accountTab = find(rs, pkg, "cw_account_tab", ID);
        ViewIds.aboutTab = find(rs, pkg, "cw_about_tab", ID);
        ViewIds.recommendIcon = find(rs, pkg, "cw_recommend_icon", ID);
        ViewIds.downloadIcon = find(rs, pkg, "cw_download_icon", ID);
        ViewIds.accountIcon = find(rs, pkg, "cw_account_icon", ID);
        ViewIds.aboutIcon = find(rs, pkg, "cw_about_icon", ID);
        ViewIds.recommendLabel = find(rs, pkg, "cw_recommend_label", ID);
        ViewIds.downloadLabel = find(rs, pkg, "cw_download_label", ID);
        ViewIds.accountLabel = find(rs, pkg, "cw_account_label", ID);
        ViewIds.aboutLabel = find(rs, pkg, "cw_about_label", ID);
        ViewIds.downloadBadge = find(rs, pkg, "cw_download_badge", ID);
        ViewIds.downloadCount = find(rs, pkg, "cw_download_count", ID);
        ViewIds.closeBtn = find(rs, pkg, "cw_close_btn", ID);
        ViewIds.loginBtn = find(rs, pkg, "cw_login_btn", ID);

        // 充值中心
        ViewIds.pay_center_hint_tv = find(rs, pkg, "cw_pay_center_hint_tv", ID);
        ViewIds.pay_center_title_layout = find(rs, pkg, "cw_pay_center_title_layout", ID);
        // titleLayout, contentLayout, payListView and payBtn are each copied from the snake_case
        // field set just before them, so two naming styles lead to the same view id.
        ViewIds.titleLayout = ViewIds.pay_center_title_layout;
        ViewIds.pay_center_content_layout = find(rs, pkg, "cw_pay_center_content_layout", ID);
        ViewIds.contentLayout = ViewIds.pay_center_content_layout;
        ViewIds.pay_center_type_list = find(rs, pkg, "cw_pay_center_type_list", ID);
        ViewIds.payListView = ViewIds.pay_center_type_list;
        ViewIds.pay_center_submit_btn = find(rs, pkg, "cw_pay_center_submit_btn", ID);
        ViewIds.payBtn = ViewIds.pay_center_submit_btn;
        ViewIds.pay_center_intro_tv = find(rs, pkg, "cw_pay_center_intro_tv", ID);
        // The twelve amount buttons are looked up one by one; if the layout has fewer, the later
        // fields hold 0.
        ViewIds.pay_center_amount_rb1 = find(rs, pkg, "cw_pay_center_amount_rb1", ID);
        ViewIds.pay_center_amount_rb2 = find(rs, pkg, "cw_pay_center_amount_rb2", ID);
        ViewIds.pay_center_amount_rb3 = find(rs, pkg, "cw_pay_center_amount_rb3", ID);
        ViewIds.pay_center_amount_rb4 = find(rs, pkg, "cw_pay_center_amount_rb4", ID);
        ViewIds.pay_center_amount_rb5 = find(rs, pkg, "cw_pay_center_amount_rb5", ID);
        ViewIds.pay_center_amount_rb6 = find(rs, pkg, "cw_pay_center_amount_rb6", ID);
        ViewIds.pay_center_amount_rb7 = find(rs, pkg, "cw_pay_center_amount_rb7", ID);
        ViewIds.pay_center_amount_rb8 = find(rs, pkg, "cw_pay_center_amount_rb8", ID);
        ViewIds.pay_center_amount_rb9 = find(rs, pkg, "cw_pay_center_amount_rb9", ID);
        ViewIds.pay_center_amount_rb10 = find(rs, pkg, "cw_pay_center_amount_rb10", ID);
        ViewIds.pay_center_amount_rb11 = find(rs, pkg, "cw_pay_center_amount_rb11", ID);
        ViewIds.pay_center_amount_rb12 = find(rs, pkg, "cw_pay_center_amount_rb12", ID);
        ViewIds.pay_center_rate_tv = find(rs, pkg, "cw_pay_center_rate_tv", ID);
        ViewIds.pay_center_amount_et = find(rs, pkg, "cw_pay_center_amount_et", ID);
        ViewIds.pay_center_bill_tv = find(rs, pkg, "cw_pay_center_bill_tv", ID);
        ViewIds.pay_center_rate_text_tv = find(rs, pkg, "cw_pay_center_rate_text_tv", ID);
        ViewIds.pay_center_username_tv = find(rs, pkg, "cw_pay_center_username_tv", ID);
        ViewIds.pay_center_voucher_layout = find(rs, pkg, "cw_pay_center_voucher_layout", ID);
        // The voucher aliases follow the same copy-after-lookup order as the title and content
        // pairs.
        ViewIds.voucherLayout = ViewIds.pay_center_voucher_layout;
        ViewIds.pay_center_voucher_bill_tv = find(rs, pkg, "cw_pay_center_voucher_bill_tv", ID);
        ViewIds.voucherBillTv = ViewIds.pay_center_voucher_bill_tv;
        ViewIds.pay_center_voucher_tip_tv = find(rs, pkg, "cw_pay_center_voucher_tip_tv", ID);
        ViewIds.voucherTipTv = ViewIds.pay_center_voucher_tip_tv;
        ViewIds.pay_center_voucher_arrow_iv = find(rs, pkg, "cw_pay_center_voucher_arrow_iv", ID);
        ViewIds.voucherArrowIv = ViewIds.pay_center_voucher_arrow_iv;
        // These names carry no pay_center_ prefix, so only the cw_ rule applies.
        ViewIds.confirmTv = find(rs, pkg, "cw_confirm_tv", ID);
        ViewIds.orderAmountTv = find(rs, pkg, "cw_order_amount_tv", ID);
        ViewIds.propCountTv = find(rs, pkg, "cw_prop_count_tv", ID);
        ViewIds.descTv = find(rs, pkg, "cw_desc_tv", ID);
        ViewIds.remainTv = find(rs, pkg, "cw_remain_tv", ID);
        ViewIds.payTypeContainer = find(rs, pkg, "cw_pay_type_container", ID);

        // 文字
        StringIds.tabLabel = find(rs, pkg, "cw_tab_label", STRING);
        StringIds.qqLoginExit = find(rs, pkg, "cw_qq_login_exit", STRING);
        StringIds.weiboExitTip = find(rs, pkg, "cw_weibo_exit_tip", STRING);
        StringIds.iaroundAuthFailed = find(rs, pkg, "cw_iaround_auth_failed", STRING);
        StringIds.iaroundAuthFailedNamed = find(rs, pkg, "cw_iaround_auth_failed_named", STRING);
        StringIds.iaroundAuthFailedReason = find(rs, pkg, "cw_iaround_auth_failed_reason", STRING);
        StringIds.downloadProgress = find(rs, pkg, "cw_download_progress", STRING);
        // UPPER_CASE field names still map to lower snake_case resource names; for example,
        // USER_NAME_FORMAT resolves cw_user_name_format.
        StringIds.USER_NAME_FORMAT = find(rs, pkg, "cw_user_name_format", STRING);
        StringIds.THIRD_PARTY_NAME_FORMAT = find(rs, pkg, "cw_third_party_name_format", STRING);
        StringIds.SELECT_AVATAR_TITLE = find(rs, pkg, "cw_select_avatar_title", STRING);
        StringIds.OPTION_PICK_GALLERY = find(rs, pkg, "cw_option_pick_gallery", STRING);
        StringIds.OPTION_TAKE_PHOTO = find(rs, pkg, "cw_option_take_photo", STRING);
        StringIds.NO_SDCARD_TIP = find(rs, pkg, "cw_no_sdcard_tip", STRING);
        StringIds.pay_intro_format = find(rs, pkg, "cw_pay_intro_format", STRING);
        StringIds.pay_rate_format = find(rs, pkg, "cw_pay_rate_format", STRING);
        StringIds.pay_bill_format = find(rs, pkg, "cw_pay_bill_format", STRING);
        StringIds.pay_rate_text_format = find(rs, pkg, "cw_pay_rate_text_format", STRING);
        StringIds.voucher_hint_format = find(rs, pkg, "cw_voucher_hint_format", STRING);
        // voucherHint and voucherBill below are copies, so each must be assigned after its source
        // field.
        StringIds.voucherHint = StringIds.voucher_hint_format;
        StringIds.voucher_bill_format = find(rs, pkg, "cw_voucher_bill_format", STRING);
        StringIds.voucherBill = StringIds.voucher_bill_format;
        StringIds.pay_type_recharge_treasure = find(rs, pkg, "cw_pay_type_recharge_treasure", STRING);
        StringIds.pay_type_online = find(rs, pkg, "cw_pay_type_online", STRING);
        StringIds.pay_type_unionpay = find(rs, pkg, "cw_pay_type_unionpay", STRING);
        StringIds.pay_type_recharge_card = find(rs, pkg, "cw_pay_type_recharge_card", STRING);
        StringIds.pay_type_weixin = find(rs, pkg, "cw_pay_type_weixin", STRING);
        StringIds.pay_type_qq_wallet = find(rs, pkg, "cw_pay_type_qq_wallet", STRING);
        StringIds.creditCardName = find(rs, pkg, "cw_credit_card_name", STRING);
        StringIds.debitCardName = find(rs, pkg, "cw_debit_card_name", STRING);
        StringIds.unionName = find(rs, pkg, "cw_union_name", STRING);
        StringIds.weixinName = find(rs, pkg, "cw_weixin_name", STRING);
        StringIds.alipayName = find(rs, pkg, "cw_alipay_name", STRING);
        StringIds.confirm = find(rs, pkg, "cw_confirm", STRING);

        // 图片
        DrawableIds.dialogIcon = drawable.dialogIcon;
        // The line above copies drawable.dialogIcon instead of looking it up again, so both fields
        // hold the same id.
        DrawableIds.tabIcon = find(rs, pkg, "cw_tab_icon", DRAWABLE);
        DrawableIds.tabBg = find(rs, pkg, "cw_tab_bg", DRAWABLE);
        DrawableIds.tabBgSelected = find(rs, pkg, "cw_tab_bg_selected", DRAWABLE);
        // cw_recommend_icon is also looked up as an id for ViewIds.recommendIcon. getIdentifier
        // keeps the two apart by type, so the fields hold separate ids; the same applies to the
        // download, account and about icons.
        DrawableIds.recommendIcon = find(rs, pkg, "cw_recommend_icon", DRAWABLE);
        DrawableIds.recommendIconSelected = find(rs, pkg, "cw_recommend_icon_selected", DRAWABLE);
        DrawableIds.downloadIcon = find(rs, pkg, "cw_download_icon", DRAWABLE);
        DrawableIds.downloadIconSelected = find(rs, pkg, "cw_download_icon_selected", DRAWABLE);
        DrawableIds.accountIcon = find(rs, pkg, "cw_account_icon", DRAWABLE);
        DrawableIds.accountIconSelected = find(rs, pkg, "cw_account_icon_selected", DRAWABLE);
        DrawableIds.loginIcon = find(rs, pkg, "cw_login_icon", DRAWABLE);
        DrawableIds.loginIconSelected = find(rs, pkg, "cw_login_icon_selected", DRAWABLE);
        DrawableIds.aboutIcon = find(rs, pkg, "cw_about_icon", DRAWABLE);
        DrawableIds.aboutIconSelected = find(rs, pkg, "cw_about_icon_selected", DRAWABLE);
        DrawableIds.enterGameBtnBg = find(rs, pkg, "cw_enter_game_btn_bg", DRAWABLE);
        DrawableIds.loginBtnBg = find(rs, pkg, "cw_login_btn_bg", DRAWABLE);
        DrawableIds.btnExit = find(rs, pkg, "cw_btn_exit", DRAWABLE);
        DrawableIds.btnLater = find(rs, pkg, "cw_btn_later", DRAWABLE);
        DrawableIds.btnUpdate = find(rs, pkg, "cw_btn_update", DRAWABLE);
        DrawableIds.btnCancel = find(rs, pkg, "cw_btn_cancel", DRAWABLE);
        DrawableIds.DEFAULT_AVATAR = find(rs, pkg, "cw_default_avatar", DRAWABLE);
        DrawableIds.ICON_IAROUND = find(rs, pkg, "cw_icon_iaround", DRAWABLE);
        DrawableIds.ICON_WEIBO = find(rs, pkg, "cw_icon_weibo", DRAWABLE);
        DrawableIds.ICON_QQ = find(rs, pkg, "cw_icon_qq", DRAWABLE);
        DrawableIds.DISABLED_ROW_BG = find(rs, pkg, "cw_disabled_row_bg", DRAWABLE);
        DrawableIds.BIND_PHONE_ROW_BG = find(rs, pkg, "cw_bind_phone_row_bg", DRAWABLE);
        DrawableIds.pay_center_voucher_bg = find(rs, pkg, "cw_pay_center_voucher_bg", DRAWABLE);
        // A copy of pay_center_voucher_bg, assigned right after it.
        DrawableIds.voucherBackground = DrawableIds.pay_center_voucher_bg;
        DrawableIds.titleBarBg = find(rs, pkg, "cw_title_bar_bg", DRAWABLE);
        DrawableIds.titleBtnBg = find(rs, pkg, "cw_title_btn_bg", DRAWABLE);
        DrawableIds.btnPrimary = find(rs, pkg, "cw_btn_primary", DRAWABLE);
        DrawableIds.btnSecondary = find(rs, pkg, "cw_btn_secondary", DRAWABLE);
        DrawableIds.editBg = find(rs, pkg, "cw_edit_bg", DRAWABLE);
        DrawableIds.rowBg = find(rs, pkg, "cw_row_bg", DRAWABLE);
        DrawableIds.listItemSelectedBg = find(rs, pkg, "cw_list_item_selected_bg", DRAWABLE);

        // The top byte of a resource id is its package id, and the unsigned shift extracts it
        // without sign extension. Example: 0x7f020001 >>> 24 is 0x7f. If cw_dialog_icon is absent,
        // its id is 0 and the result is -1, so this one drawable stands in for all of the SDK's
        // resources.
        AppIds.PACKAGE_ID = drawable.dialogIcon != 0 ? drawable.dialogIcon >>> 24 : -1;
        // This is a copy, so it has to follow the PACKAGE_ID assignment; a later change to
        // PACKAGE_ID does not reach it.
        Status.loaded = AppIds.PACKAGE_ID;
    }

    private static int find(Resources rs, String pkg, String name, String type) {
        // getIdentifier returns 0 when nothing in pkg matches both name and type. Each call
        // performs a name search, and init stores the results so screens only read an int.
        return rs.getIdentifier(name, type, pkg);
    }

    /** 资源是否已加载: 0 before init, the package id after it, -1 if the resources are missing. */
    public static final class AppIds {
        /**
         * A test of PACKAGE_ID > 0 separates a completed init that found the resources from both
         * no init and a failed one.
         */
        public static int PACKAGE_ID;
    }

    /** The same marker as AppIds.PACKAGE_ID, under the name the UnionPay web page reads. */
    public static final class Status {
        /**
         * Only init sets this, right after PACKAGE_ID.
         */
        public static int loaded;
    }

    /**
     * The four lower-case groups that follow are filled by the first block of init, before any
     * other group.
     */
    public static final class layout {
        public static int updateProgress;
    }

    public static final class id {
        public static int progressBar;
        public static int progressText;
    }

    public static final class string {
        public static int cancelDownload;
    }

    public static final class drawable {
        /**
         * Besides naming the dialog icon, this value decides AppIds.PACKAGE_ID, so removing or
         * renaming cw_dialog_icon marks all of the SDK's resources as missing.
         */
        public static int dialogIcon;
    }

    public static final class LayoutIds {
        public static int platform;
        public static int activity_pay_center;
        /**
         * Set from activity_pay_center, so the two fields always hold the same id after init.
         */
        public static int activityPayCenter;
        public static int pay_center_content;
        /**
         * Holds the product-content layout id, looked up separately from pay_center_content.
         */
        public static int payCenterContent;
    }

    /**
     * Each camelCase alias that follows a snake_case field here gets its value from that field in
     * init, not from a lookup of its own.
     */
    public static final class ViewIds {
        public static int tabHost;
        public static int recommendTab;
        public static int downloadTab;
        public static int accountTab;
        public static int aboutTab;
        public static int recommendIcon;
        public static int downloadIcon;
        public static int accountIcon;
        public static int aboutIcon;
        public static int recommendLabel;
        public static int downloadLabel;
        public static int accountLabel;
        public static int aboutLabel;
        public static int downloadBadge;
        public static int downloadCount;
        public static int closeBtn;
        public static int loginBtn;

        public static int pay_center_hint_tv;
        public static int pay_center_title_layout;
        /**
         * A copy of pay_center_title_layout.
         */
        public static int titleLayout;
        public static int pay_center_content_layout;
        /**
         * A copy of pay_center_content_layout.
         */
        public static int contentLayout;
        public static int pay_center_type_list;
        /**
         * A copy of pay_center_type_list.
         */
        public static int payListView;
        public static int pay_center_submit_btn;
        /**
         * A copy of pay_center_submit_btn.
         */
        public static int payBtn;
        public static int pay_center_intro_tv;
        /**
         * One field per amount button, numbered 1 to 12 to match the resource names.
         */
        public static int pay_center_amount_rb1;
        public static int pay_center_amount_rb2;
        public static int pay_center_amount_rb3;
        public static int pay_center_amount_rb4;
        public static int pay_center_amount_rb5;
        public static int pay_center_amount_rb6;
        public static int pay_center_amount_rb7;
        public static int pay_center_amount_rb8;
        public static int pay_center_amount_rb9;
        public static int pay_center_amount_rb10;
        public static int pay_center_amount_rb11;
        public static int pay_center_amount_rb12;
        public static int pay_center_rate_tv;
        public static int pay_center_amount_et;
        public static int pay_center_bill_tv;
        public static int pay_center_rate_text_tv;
        public static int pay_center_username_tv;
        public static int pay_center_voucher_layout;
        /**
         * A copy of pay_center_voucher_layout.
         */
        public static int voucherLayout;
        public static int pay_center_voucher_bill_tv;
        /**
         * A copy of pay_center_voucher_bill_tv.
         */
        public static int voucherBillTv;
        public static int pay_center_voucher_tip_tv;
        /**
         * A copy of pay_center_voucher_tip_tv.
         */
        public static int voucherTipTv;
        public static int pay_center_voucher_arrow_iv;
        /**
         * A copy of pay_center_voucher_arrow_iv.
         */
        public static int voucherArrowIv;
        public static int confirmTv;
        public static int orderAmountTv;
        public static int propCountTv;
        public static int descTv;
        public static int remainTv;
        public static int payTypeContainer;
    }

    /**
     * The field names mix camelCase, snake_case and UPPER_CASE; each one that is looked up
     * resolves to cw_ plus its lower snake_case form.
     */
    public static final class StringIds {
        public static int tabLabel;
        public static int qqLoginExit;
        public static int weiboExitTip;
        public static int iaroundAuthFailed;
        public static int iaroundAuthFailedNamed;
        public static int iaroundAuthFailedReason;
        public static int downloadProgress;
        public static int USER_NAME_FORMAT;
        public static int THIRD_PARTY_NAME_FORMAT;
        public static int SELECT_AVATAR_TITLE;
        public static int OPTION_PICK_GALLERY;
        public static int OPTION_TAKE_PHOTO;
        public static int NO_SDCARD_TIP;
        public static int pay_intro_format;
        public static int pay_rate_format;
        public static int pay_bill_format;
        public static int pay_rate_text_format;
        public static int voucher_hint_format;
        /**
         * A copy of voucher_hint_format.
         */
        public static int voucherHint;
        public static int voucher_bill_format;
        /**
         * A copy of voucher_bill_format.
         */
        public static int voucherBill;
        public static int pay_type_recharge_treasure;
        public static int pay_type_online;
        public static int pay_type_unionpay;
        public static int pay_type_recharge_card;
        public static int pay_type_weixin;
        public static int pay_type_qq_wallet;
        public static int creditCardName;
        public static int debitCardName;
        public static int unionName;
        public static int weixinName;
        public static int alipayName;
        public static int confirm;
    }

    public static final class DrawableIds {
        /**
         * Holds the same id as drawable.dialogIcon, copied in init.
         */
        public static int dialogIcon;
        public static int tabIcon;
        public static int tabBg;
        public static int tabBgSelected;
        /**
         * A drawable id, separate from ViewIds.recommendIcon, which holds a view id under the same
         * resource name.
         */
        public static int recommendIcon;
        public static int recommendIconSelected;
        public static int downloadIcon;
        public static int downloadIconSelected;
        public static int accountIcon;
        public static int accountIconSelected;
        public static int loginIcon;
        public static int loginIconSelected;
        public static int aboutIcon;
        public static int aboutIconSelected;
        public static int enterGameBtnBg;
        public static int loginBtnBg;
        public static int btnExit;
        public static int btnLater;
        public static int btnUpdate;
        public static int btnCancel;
        public static int DEFAULT_AVATAR;
        public static int ICON_IAROUND;
        public static int ICON_WEIBO;
        public static int ICON_QQ;
        public static int DISABLED_ROW_BG;
        public static int BIND_PHONE_ROW_BG;
        public static int pay_center_voucher_bg;
        /**
         * A copy of pay_center_voucher_bg.
         */
        public static int voucherBackground;
        // used by the SDK's own views (view, widget, adapter, dialog)
        public static int titleBarBg;
        public static int titleBtnBg;
        public static int btnPrimary;
        public static int btnSecondary;
        public static int editBg;
        public static int rowBg;
        public static int listItemSelectedBg;
    }
}
