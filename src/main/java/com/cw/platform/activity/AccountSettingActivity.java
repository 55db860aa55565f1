/*
 * Shows the signed-in account's settings screen: user name, avatar, phone-binding and verification
 * state, plus rows that open the change-password, bind-phone, voucher and verification screens.
 * onCreate builds an AccountSettingView, copies its child views into fields, makes this activity
 * their single click listener, then fills them from UserSession; onRestart refills them when the
 * user returns from another screen. Changing the avatar goes from gallery or camera to cropping,
 * then through a server chain of queryAvatarInfo, uploadAvatar and submitAvatar, whose final
 * success reaches the UI through the handler. Logging out calls the server, clears the session,
 * then closes every activity ActivityHelper tracks and may end the process.
 */
package com.cw.platform.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cw.platform.base.ActivityHelper;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ImageLoadCallback;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.image.ImageCache;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.AppUtil;
import com.cw.platform.util.ClickUtil;
import com.cw.platform.util.DisplayUtils;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds.DrawableIds;
import com.cw.platform.util.ResourceIds.StringIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.view.AccountSettingView;
import com.cw.platform.widget.TitleBar;
import com.cw.platform.logic.AvatarCache;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.AvatarInfoResponse;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.EcoinPayResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.ResponseLogin.Type;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwPlatform;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Request codes 337, 338 and 1003 must stay distinct, because onActivityResult tells the gallery,
 * camera and crop results apart only by them; 336 keys the avatar dialog in onCreateDialog and 339
 * the handler message.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    /** 日志TAG */
    private static final String TAG = AccountSettingActivity.class.getSimpleName();
    /** 头像上传对话框ID */
    private static final int AVATAR_DIALOG_ID = 336;
    /** 打开相册用意图requestCode */
    private final int REQUEST_PICK_IMAGE = 337;
    /** 拍照用意图requestCode */
    private final int REQUEST_CAPTURE_IMAGE = 338;
    /** 消息，头像修改成功 */
    private final int MSG_AVATAR_UPDATED = 339;
    /** 裁剪完图片requestCode */
    private final int REQUEST_CROP_IMAGE = 1003;

    /** 内容视图 */
    private AccountSettingView contentView;
    /** 修改密码布局 */
    private RelativeLayout changePwdLayout;
    /** 绑定手机布局 */
    private RelativeLayout bindPhoneLayout;
    /** 礼券查询布局 */
    private RelativeLayout voucherLayout;
    /** 提交认证布局 */
    private RelativeLayout verifyLayout;
    /** 上传头像 */
    private ImageView upAvatarView;
    /** 绑定状态 */
    private TextView bindStateView;
    /** 认证状态 */
    private TextView verifyStateView;
    /** 账号退出按钮 */
    private Button exitButton;
    /** 头像 */
    private ImageView avatarView;
    /** 用户名 */
    private TextView nameView;
    /** 头部栏对象 */
    private TitleBar titleBar;
    /** 第三方登录类型的icon */
    private ImageView loginTypeIcon;

    /** 照片名称 */
    private String photoFileName;
    /** 图片加载对象 */
    private ImageCache imageLoader;

    /**
     * The order of steps matters: bindViews reads contentView, setListeners uses the fields
     * bindViews fills, and refreshUserInfo runs last so the clickable flags it sets are not undone
     * by setOnClickListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 取消标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** 全屏 */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both window settings above are applied before setContentView, which Android requires for
        // requestWindowFeature.
        contentView = new AccountSettingView(this);
        setContentView(contentView);

        bindViews();
        setListeners();
        refreshUserInfo();
    }

    /**
     * 初始化视图
     * 
     */
    private void bindViews() {
        changePwdLayout = contentView.getChangePwdLayout();
        bindPhoneLayout = contentView.getBindPhoneLayout();
        voucherLayout = contentView.getVoucherLayout();
        verifyLayout = contentView.getVerifyLayout();
        upAvatarView = contentView.getUpAvatarIv();
        bindStateView = contentView.getBindState();
        verifyStateView = contentView.getVerifyState();
        exitButton = contentView.getExitBtn();
        avatarView = contentView.getAvatarIv();
        nameView = contentView.getNameTv();
        titleBar = contentView.getBarView();
        loginTypeIcon = contentView.getLoginTypeIv();

        // The voucher row shows only when the session's pay config enables vouchers;
        // refreshUserInfo checks the same flag before it queries the balance.
        if (UserSession.getPayConfig(this).isVoucherEnabled()) {
            voucherLayout.setVisibility(View.VISIBLE);
        }
        else {
            voucherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否已认证
     * 
     * @return 是否已认证
     */
    private boolean isVerified() {
        // Only a status of exactly 1 counts as verified; every other value, including 0, is
        // treated as unverified.
        return UserSession.getLoginInfo(this).getVerifyStatus() == 1;
    }

    /**
     * 初始化更新用户信息
     * 
     */
    private void refreshUserInfo() {
        // Login info is read again from UserSession on each call and never cached in a field, so a
        // refresh after onRestart sees whatever another screen saved.
        imageLoader = ImageCache.getInstance();
        // The default image goes in first, so an empty avatar URL or a load that has not finished
        // yet leaves the default showing.
        avatarView.setImageResource(DrawableIds.DEFAULT_AVATAR);
        switch (UserSession.getLoginInfo(this).getLoginType()) {
            // For chuangwan accounts the view's tag becomes the uid; this branch alone sets the
            // tag.
            case chuangwan:/** 本平台帐号 */
                nameView.setText(getResources().getString(StringIds.USER_NAME_FORMAT, UserSession.getLoginInfo(this).getUsername()));
                avatarView.setTag(UserSession.getLoginInfo(this).getUid());
                loadAvatar();
                break;
            case iaround:/** IAROUND */
            case weibo:/** 微博 */
            case qq:/** QQ */
                // The iaround, weibo and qq types share one branch: they show the third-party
                // name, a per-type icon, and greyed change-password and bind-phone rows.
                nameView.setText(getResources().getString(StringIds.THIRD_PARTY_NAME_FORMAT, UserSession.getLoginInfo(this).getThirdPartyName()));
                /** 以下设置第三方登录类型的icon */
                if (UserSession.getLoginInfo(this).getLoginType().equals(Type.iaround)) {
                    loginTypeIcon.setImageResource(DrawableIds.ICON_IAROUND);
                }
                else if (UserSession.getLoginInfo(this).getLoginType().equals(Type.weibo)) {
                    loginTypeIcon.setImageResource(DrawableIds.ICON_WEIBO);
                }
                else if (UserSession.getLoginInfo(this).getLoginType().equals(Type.qq)) {
                    loginTypeIcon.setImageResource(DrawableIds.ICON_QQ);
                }
                loginTypeIcon.setVisibility(View.VISIBLE);
                /** 设置不可点击的样式 */
                changePwdLayout.setBackgroundResource(DrawableIds.DISABLED_ROW_BG);
                // This runs after setListeners has already made the row clickable through
                // setOnClickListener, so the false here holds; setEnabled(false) also keeps the
                // row from performing a click.
                changePwdLayout.setClickable(false);
                changePwdLayout.setEnabled(false);
                bindPhoneLayout.setBackgroundResource(DrawableIds.BIND_PHONE_ROW_BG);
                bindPhoneLayout.setClickable(false);
                bindPhoneLayout.setEnabled(false);

                loadAvatar();
                break;
            // Any other login type keeps the default avatar, no type icon and fully clickable
            // rows.
            default:
                /** 其他登录类型暂不处理 */
                break;
        }

        if (UserSession.getLoginInfo(this).isBound()) {
            // Colours are ARGB ints with full alpha; the first colour marks the positive state and
            // the second the negative one, and the verify row below uses the same pair.
            bindStateView.setTextColor(0xFF2364A5);
            bindStateView.setText("已绑定");
        }
        else {
            bindStateView.setTextColor(0xFF676767);
            bindStateView.setText("未绑定");
        }

        // Disabling the row is backed up by openVerifyId, which also does nothing once the account
        // is verified.
        if (isVerified()) {
            verifyStateView.setTextColor(0xFF2364A5);
            verifyStateView.setText("已认证");
            verifyLayout.setClickable(false);// 如果已认证,则将认证行点击禁用
        }
        else {
            verifyStateView.setTextColor(0xFF676767);
            verifyStateView.setText("未认证");
            verifyLayout.setClickable(true);// 未认证,则允许点击认证行
        }

        /** 如果启用了礼券功能,查询余额并保存 */
        if (UserSession.getPayConfig(this).isVoucherEnabled()) {
            // The balance is only stored in the session here; no view on this screen shows it.
            refreshBalance();
        }
    }

    /**
     * 加载头像
     * 
     */
    private void loadAvatar() {
        // An empty avatar URL skips loading entirely. Otherwise loadImage may return a bitmap at
        // once, handled below, or return null and deliver it later to onImageLoaded; both paths
        // round the corners with radius 10 before display.
        if (!StringUtils.isEmpty(UserSession.getLoginInfo(this).getAvatarUrl())) {
            Bitmap avatarBmp = imageLoader.loadImage(avatarView, UserSession.getLoginInfo(this).getAvatarUrl(), UserSession.getLoginInfo(this).getStatus(),
                    true, new ImageLoadCallback() {

                        @Override
                        public void onImageLoaded(Bitmap imageBitmap, ImageView imageView, long callbackTag) {
                            if (imageView != null && imageBitmap != null) {
                                imageView.setImageBitmap(DisplayUtils.roundCorners(imageBitmap, 10));
                            }
                        }
                    });
            if (avatarBmp != null) {
                avatarBmp = DisplayUtils.roundCorners(avatarBmp, 10);
                avatarView.setImageBitmap(avatarBmp);
            }
        }
    }

    /**
     * Every view routes to this activity's onClick, which tells them apart by comparing the
     * clicked view with each field.
     */
    private void setListeners() {
        changePwdLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        verifyLayout.setOnClickListener(this);
        upAvatarView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        titleBar.getLeftBtn().setOnClickListener(this);
    }

    /** Back from a row's screen (verify, bind phone): show the state that screen saved. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return also re-runs loadAvatar and, when vouchers are enabled, another balance
        // query.
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtil.isFastClick flags is dropped entirely, so a quick double tap does
        // not open a screen twice.
        if (ClickUtil.isFastClick()) {
            return;
        }

        if (v.equals(changePwdLayout)) {
            startActivity(new Intent(this, ChangePwdActivity.class));
        }
        else if (v.equals(bindPhoneLayout)) {
            startActivity(new Intent(this, BindPhoneActivity.class));
        }
        else if (v.equals(voucherLayout)) {
            startActivity(new Intent(this, QueryVouchersActivity.class));
        }
        else if (v.equals(upAvatarView)) {
            if (UserSession.getLoginInfo(this).getLoginType().equals(Type.chuangwan)) {
                // Activity.showDialog builds dialog 336 once through onCreateDialog and reuses it
                // on later calls.
                showDialog(AVATAR_DIALOG_ID);
            }
            else {
                // Only chuangwan accounts may change the avatar; the other types only get this
                // toast.
                showToast("亲,第三方账号不支持该功能.");
            }
        }
        else if (v.equals(exitButton)) {
            // Logout starts only from the positive button; the negative listener is empty and just
            // lets the dialog close.
            showAlertDialog(false, 0, "提示", "确定退出登录?", "是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logout();
                }
            }, "否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        else if (v.equals(avatarView)) {
            // Tapping the avatar runs the load again, which helps when an earlier load failed.
            loadAvatar();
        }
        else if (v.equals(titleBar.getLeftBtn())) {
            finish();
        }
        else if (v.equals(verifyLayout)) {
            openVerifyId();
        }
    }

    /**
     * 打开身份认证
     * 
     */
    private void openVerifyId() {
        if (isVerified()) {// 已认证
            // do nothing
        }
        else {
            Intent startIntent = new Intent();
            // Both extras use VerifyIDActivity's key constants: one allows skipping, the other
            // records sourceExit as the source.
            startIntent.putExtra(VerifyIDActivity.canSkipKey, true);
            startIntent.putExtra(VerifyIDActivity.fromWhereKey, VerifyIDActivity.sourceExit);
            startIntent.setClass(this, VerifyIDActivity.class);
            startActivity(startIntent);
        }
    }

    /**
     * 退出
     * 
     */
    private void logout() {
        // The loading indicator is hidden in both callbacks. On success the session is cleared
        // before the dialog appears, so the login is gone even if the user never taps OK.
        showLoading("正在退出.");
        PayLogic.logout(this, UserSession.getLoginInfo(this).getUid(), UserSession.getLoginInfo(this).getToken(),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        hideLoading();

                        UserSession.clearLogin(AccountSettingActivity.this);

                        // The dialog is posted with runOnUiThread because it has to be shown on
                        // the UI thread, whatever thread the callback runs on.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                showAlertDialog(false, 0, "提示", "退出成功.", "确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On OK the registered logout listener, if any, gets
                                        // CW_LOGOUT, then every tracked activity is finished, and
                                        // the process ends only when the platform's force-exit
                                        // flag is set.
                                        if (CwPlatform.getInstance().getLogoutListener() != null) {
                                            CwPlatform.getInstance().getLogoutListener()
                                                    .callback(CwErrorCode.CW_LOGOUT);
                                        }
                                        ActivityHelper.finishAll();
                                        if (CwPlatform.getInstance().isForceExit()) {
                                            exit();
                                        }
                                    }
                                }, "", null);
                            }
                        });

                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        hideLoading();
                        showToast(msg);
                    }

                });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Item index 0 is the gallery and 1 the camera; both need a mounted SD card and otherwise
        // close the dialog with a toast.
        Dialog dialog = null;
        switch (id) {
            case AVATAR_DIALOG_ID:// 上传用户头像弹出框.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(StringIds.SELECT_AVATAR_TITLE))
                        .setItems(
                                new String[] { getResources().getString(StringIds.OPTION_PICK_GALLERY),
                                        getResources().getString(StringIds.OPTION_TAKE_PHOTO) },
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        boolean isSdcardExist = AppUtil.isSdcardMounted();
                                        switch (which) {
                                            case 0:// 本地选择
                                                if (isSdcardExist) {
                                                    Intent pickIntent = new Intent();
                                                    pickIntent.setType("image/*");
                                                    pickIntent.setAction("android.intent.action.GET_CONTENT");
                                                    // The chooser wraps a GET_CONTENT request for any
                                                    // image type, letting the user pick which app
                                                    // supplies the picture.
                                                    Intent chooserIntent = Intent.createChooser(pickIntent,
                                                            "Select Picture");
                                                    startActivityForResult(chooserIntent, REQUEST_PICK_IMAGE);

                                                }
                                                else {
                                                    dialog.cancel();
                                                    Toast.makeText(AccountSettingActivity.this,
                                                            getResources().getString(StringIds.NO_SDCARD_TIP),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                                break;
                                            case 1:// 拍照
                                                if (isSdcardExist) {
                                                    // The name is the local time to the second, 14
                                                    // digits, plus .jpg. It is kept in photoFileName
                                                    // because onActivityResult rebuilds the file path
                                                    // from this field and not from the result intent.
                                                    photoFileName = new SimpleDateFormat("yyyyMMddHHmmss")
                                                            .format(new Date()) + ".jpg";
                                                    Logger.debug(TAG, "拍照生成的文件名=" + photoFileName);
                                                    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                                    // EXTRA_OUTPUT tells the camera app to write the
                                                    // full photo to this file inside getPhotoDir.
                                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                            Uri.fromFile(new File(getPhotoDir(), photoFileName)));
                                                    startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
                                                }
                                                else {
                                                    dialog.cancel();
                                                    Toast.makeText(AccountSettingActivity.this,
                                                            getResources().getString(StringIds.NO_SDCARD_TIP),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                }).create();
                break;
            default:
                // Any other id gets an empty AlertDialog.
                dialog = new AlertDialog.Builder(this).create();
                break;
        }

        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:// 打开相册
                // A null result intent counts as a cancelled pick; otherwise the chosen content
                // URI goes to cropping under request 1003.
                if (data != null) {
                    Uri selectedContentUri = data.getData();
                    DisplayUtils.cropImage(selectedContentUri, REQUEST_CROP_IMAGE, this);
                }
                else {
                    showToast("取消选择图片.");
                }
                break;
            case REQUEST_CAPTURE_IMAGE:// 拍照
                Logger.debug(TAG, "拍照保存地址=" + getPhotoDir() + "/" + photoFileName);
                // A photo is cropped only when a file name was set and the camera reported
                // RESULT_OK; any other outcome counts as cancelled.
                if (photoFileName != null && resultCode == RESULT_OK) {
                    File resultFile = new File(getPhotoDir(), photoFileName);
                    Uri selectedContentUri = Uri.fromFile(resultFile);
                    DisplayUtils.cropImage(selectedContentUri, REQUEST_CROP_IMAGE, this);
                }
                else {
                    showToast("取消拍照.");
                }
                break;
            case REQUEST_CROP_IMAGE:/* 裁剪完图片 */
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped image arrives inline as a Bitmap in the "data" extra;
                        // missing extras are ignored without a message.
                        Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                        if (bitmap != null) {
                            uploadAvatar(bitmap);
                        }
                        else {
                            Logger.debug(TAG, "裁剪图片返回数据为空");
                        }
                    }
                }
                else {
                    Logger.debug(TAG, "裁剪图片返回没有数据");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     * 
     */
    private void uploadAvatar(final Bitmap bitmap) {
        // Each stage's onFail hides the loading indicator and toasts the server message, so a
        // failure at any step ends the chain there; only submitAvatar's success reaches the
        // handler.
        showLoading("上传头像中...");

        PayLogic.queryAvatarInfo(this, UserSession.getLoginInfo(this).getUid(), UserSession.getLoginInfo(this)
                .getToken(), new ResponseCallback() {

            @Override
            public void onSuccess(BaseResponse response) {
                // Only an AvatarInfoResponse continues the chain. The same avatarInfo object is
                // passed to both the upload and the submit.
                if (response instanceof AvatarInfoResponse) {
                    final AvatarInfoResponse avatarInfo = (AvatarInfoResponse) response;

                    // The bitmap is compressed to JPEG bytes, which go to the server together with
                    // the upload details from avatarInfo.
                    byte[] data = DisplayUtils.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG);
                    PayLogic.uploadAvatar(AccountSettingActivity.this, UserSession.getLoginInfo(
                            AccountSettingActivity.this).getUid(), UserSession.getLoginInfo(AccountSettingActivity.this)
                            .getToken(), avatarInfo, data, new ResponseCallback() {

                        @Override
                        public void onSuccess(BaseResponse response) {
                            Logger.debug(TAG, "上传成功");
                            PayLogic.submitAvatar(AccountSettingActivity.this, UserSession.getLoginInfo(
                                    AccountSettingActivity.this).getUid(), UserSession.getLoginInfo(
                                    AccountSettingActivity.this).getToken(), avatarInfo, new ResponseCallback() {

                                @Override
                                public void onSuccess(BaseResponse response) {
                                    hideLoading();

                                    Bitmap roundedBmp = DisplayUtils.roundCorners(bitmap, 10);
                                    // The rounded image is cached under the avatar URL now in the
                                    // session, then handed to the handler together with message
                                    // code 339.
                                    new AvatarCache().saveAvatar(roundedBmp, UserSession.getLoginInfo(
                                            AccountSettingActivity.this).getAvatarUrl());
                                    Message msg = handler.obtainMessage();
                                    msg.what = MSG_AVATAR_UPDATED;
                                    msg.obj = roundedBmp;
                                    handler.sendMessage(msg);
                                }

                                @Override
                                public void onFail(int errorCode, String msg) {
                                    System.err.println("errorCodesubmitAvatarRet=" + errorCode);
                                    hideLoading();
                                    showToast(msg);
                                }
                            });
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            System.err.println("errorCodeuploadAvatar=" + errorCode);
                            hideLoading();
                            showToast(msg);
                        }
                    });
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                System.err.println("errorCodequeryAvatarInfo=" + errorCode);
                hideLoading();
                showToast(msg);
            }
        });

        // These lines run right after the first request is started, before any response. The new
        // avatar is shown at once; it is cached under its URL once submitAvatar succeeds.
        avatarView.setImageBitmap(DisplayUtils.roundCorners(bitmap, 10));
    }

    /**
     * Created in a field initializer, so the handler is bound to the main thread's looper and
     * handleMessage can update views; only message 339 is handled.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AVATAR_UPDATED:
                    Bitmap bmp = (Bitmap) msg.obj;
                    avatarView.setImageBitmap(bmp);
                    showToast("头像修改成功");
                    break;
            }
        }
    };

    /**
     * Returns null when no SD card is mounted, otherwise the photo directory, which is created
     * first if it is missing.
     */
    public static File getPhotoDir() {
        File file = null;
        if (AppUtil.isSdcardMounted()) {// 判断是否加载了SD卡
            file = new File(AppConfig.PHOTO_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        else {
            Logger.debug(TAG, "没有加载SD卡");
        }
        return file;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the first back event finishes the screen; repeat events from a held key still
        // return true and are consumed with no action.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            finish();
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 关闭游戏
     * 
     */
    private void exit() {
        // SDK_INT above 7 means API level 8 or later: the home screen is brought up first, then
        // System.exit(0) ends the process.
        if (Build.VERSION.SDK_INT > 7) {// sdk 2.2及以上,回到桌面后结束进程
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            System.exit(0);
        }
        else {// sdk 2.2以下采用原始退出方式
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Older API levels instead stop the whole app package through
            // ActivityManager.restartPackage.
            am.restartPackage(getPackageName());
        }
    }

    /**
     * 查询余额并保存到登录信息
     */
    public void refreshBalance() {
        // The response is cast to EcoinPayResponse without a check; a failure is ignored and
        // leaves the stored balance as it was.
        PayLogic.queryBalance(this, UserSession.getLoginInfo(this).getUid(), UserSession.getLoginInfo(this).getToken(),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // 保存新余额
                        EcoinPayResponse ecoinPay = (EcoinPayResponse) response;
                        // The login object is read, changed and written back so the new balance
                        // persists in the session.
                        ResponseLogin wePlayLogin = UserSession.getLoginInfo(AccountSettingActivity.this);
                        wePlayLogin.setVoucherBalance(ecoinPay.getBalance());
                        UserSession.saveLoginInfo(AccountSettingActivity.this, wePlayLogin);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                    }
                });
    }
}
