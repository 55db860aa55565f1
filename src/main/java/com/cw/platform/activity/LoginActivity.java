/*
 * Drives the SDK's login screen. It fills a LoginView from shared preferences and the user
 * session, then signs the player in either with account and password or through iAround, Weibo or
 * QQ authorization. A successful platform login with a ResponseLogin goes to handleLoginResponse,
 * which runs ActionRouter and then hands a CwLogin to the platform's login listener. Third-party
 * authorization screens report back through onActivityResult, and stored iAround and Weibo
 * authorizations are reused while still fresh. The serverListLoading flag is set while
 * PayLogic.loadServers is pending, and it holds off password login and server selection.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.auth.AroundAuth;
import com.cw.platform.auth.AuthCallback;
import com.cw.platform.auth.QQAuth;
import com.cw.platform.auth.QQAuthInfo;
import com.cw.platform.auth.WeiboAuth;
import com.cw.platform.auth.WeiboUserInfo;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.util.StringUtils;
import com.cw.platform.view.LoginView;
import com.cw.platform.logic.ActionRouter;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.ServerHelper;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.Area;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.IAround;
import com.cw.platform.model.QQ;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.Server;
import com.cw.platform.model.ServerInfo;
import com.cw.platform.model.Weibo;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;

/**
 * Handles every clickable control itself through onClick, matching the clicked view against the
 * LoginView getters.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private LoginView loginView;
    /**
     * Copy of the "isSave" preference, read once in initLoginState; onResume uses it to decide
     * whether to refill the password field.
     */
    private boolean rememberPassword;
    /**
     * Service phone number from the session; it is shown as a tappable tel: link.
     */
    private String serviceTel;
    /**
     * True while a PayLogic.loadServers request is pending. It is set in loadServerList and
     * cleared in both of its callbacks, and while it is set doLogin and the server field show a
     * waiting toast instead of acting.
     */
    private boolean serverListLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, as Android requires; with the
        // fullscreen flag the login view fills the screen without a title bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Logger.debug(TAG, "onCreate");

        // When platform initialization failed, a one-button dialog closes the activity on confirm;
        // the rest of onCreate still runs, so the view is built behind the dialog.
        if (!CwPlatform.getInstance().isInitSuc()) {
            showAlertDialog(false, 0,
                    "提示", "初始化失败,请稍后尝试.", "确定",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, "", null);
        }
        // The view must exist before initLoginState and bindListeners, since both read its
        // widgets.
        loginView = new LoginView(this);
        setContentView(loginView);
        initLoginState();
        bindListeners();

        // A caller can pass an IAround parcel under "iaround" to start an iAround login right
        // away; this follows the same steps as the RESULT_IAROUND branch of onActivityResult.
        if (getIntent() != null) {
            IAround iAround = getIntent().getParcelableExtra(
                    "iaround");
            if (iAround != null) {
                Logger.info(TAG, "授权资料" + iAround.getOpenId());
                if (!StringUtils.isEmpty(iAround.getToken())) {
                    // The authorization is stored in its string form so openIAroundAuth can
                    // rebuild it with new IAround(String) and offer a direct login next time.
                    SharedPrefs
                            .getInstance(this)
                            .putString(
                                    "login_iaround",
                                    iAround.toString());
                    loginWithIAround(iAround);
                } else {
                    String tip = getResources().getString(
                            ResourceIds.StringIds.iaroundAuthFailed);
                    // The named message is used only when both an error and a nickname came back;
                    // otherwise the generic failure text is shown.
                    if (!StringUtils.isEmpty(iAround.getError())
                            && !StringUtils.isEmpty(iAround.getNickname())) {
                        tip = getResources().getString(
                                ResourceIds.StringIds.iaroundAuthFailedNamed,
                                iAround.getNickname());
                    }
                    showToast(tip);
                }
            }
        }
    }

    /**
     * Restores the last session's choices into the view and decides whether the server picker is
     * shown. Servers are loaded only when initialization succeeded and the service option is
     * enabled.
     */
    private void initLoginState() {
        if (!UserSession.getInstance(this).isServiceEnabled()) {
            loginView.getServiceLayout().setVisibility(View.GONE);
        }

        // Writing "isSave" only when it is absent makes remember-password default to on at first
        // launch. After that the key always exists, so the false default in the read below is not
        // what decides the value.
        if (!SharedPrefs.getInstance(this).contains(
                "isSave")) {
            SharedPrefs.getInstance(this).putBoolean(
                    "isSave", true);
        }

        // check if remember last password
        rememberPassword = SharedPrefs.getInstance(this).getBoolean(
                "isSave", false);
        loginView.getAccountCb().setChecked(rememberPassword);

        String username = SharedPrefs.getInstance(this).getString(
                "username", "");
        loginView.getAccountEt().setText(username);

        // set service
        // if the platform was initialized successfully, then load servers
        if (CwPlatform.getInstance().isInitSuc()
                && UserSession.getInstance(this).isServiceEnabled()) {
            loginView.getServiceLayout().setVisibility(View.VISIBLE);
            loadServerList();
        } else {
            loginView.getServiceLayout().setVisibility(View.GONE);
        }

        // getServicePhone must return a non-null value here, because serviceTel.length() is called
        // for the spans below.
        serviceTel = UserSession.getInstance(this).getServicePhone();

        // The prefix "客服：" is three characters, so each span runs from index 3 to 3 +
        // serviceTel.length(). For a ten-character number that is 3 to 13, which covers exactly
        // the number. The URLSpan with a tel: URI, together with LinkMovementMethod, makes the
        // number tappable.
        SpannableString ss = new SpannableString("客服：" + serviceTel);
        ss.setSpan(new UnderlineSpan(), 3, serviceTel.length() + 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xff959395), 3,
                serviceTel.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new URLSpan("tel:" + serviceTel), 3,
                serviceTel.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginView.getCallServiceTv().setText(ss);
        loginView.getCallServiceTv().setMovementMethod(
                LinkMovementMethod.getInstance());
    }

    /**
     * Routes taps on the main controls to onClick and keeps the remember-password preference in
     * step with the checkbox.
     */
    private void bindListeners() {
        loginView.getLoginBtn().setOnClickListener(this);
        loginView.getForgetPwdTv().setOnClickListener(this);
        loginView.getRegisterBtn().setOnClickListener(this);
        loginView.getIaroundIv().setOnClickListener(this);
        loginView.getWeiboIv().setOnClickListener(this);
        loginView.getQqIv().setOnClickListener(this);
        // The server field gets a listener only when the service option is enabled, matching the
        // visibility set in initLoginState.
        if (UserSession.getInstance(this).isServiceEnabled()) {
            loginView.getServiceEt().setOnClickListener(this);
        }
        loginView.getLeftBtn().setOnClickListener(this);
        loginView.getAccountCb().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        SharedPrefs.getInstance(LoginActivity.this)
                                .putBoolean("isSave",
                                        isChecked);
                        // Unchecking wipes the stored password at once, so onResume has nothing to
                        // refill; checking the box again does not bring it back.
                        if (!isChecked) {
                            SharedPrefs.getInstance(LoginActivity.this)
                                    .putString(
                                            "password",
                                            "");
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Logger.debug(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onStart() {
        Logger.debug(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Logger.debug(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume");
        // Refills the password on every resume, including after returning from the authorization
        // or server screens, when the remember option was on at creation.
        String pwd = SharedPrefs.getInstance(this).getString("password", "");
    	if (rememberPassword) {
            loginView.getPwdEt().setText(pwd);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause");
        super.onPause();
    }

    /**
     * Single dispatcher for all registered views; most branches hide the soft keyboard before
     * acting.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(loginView.getLoginBtn())) {
            hideKeyboard();
            doLogin();
        } else if (v.equals(loginView.getRegisterBtn())) {
            hideKeyboard();
            startActivity(new Intent(this, PlRegisterActivity.class));
            // Registration replaces this screen, while forgot-password below leaves it on the back
            // stack.
            finish();
        } else if (v.equals(loginView.getForgetPwdTv())) {
            hideKeyboard();
            startActivity(new Intent(this, ForgetPwdActivity.class));
        } else if (v.equals(loginView.getServiceEt())) {
        	hideKeyboard();
            // With a current area set, the server picker opens, and its
            // ChannelActivity.RESULT_SERVER_SELECTED result refreshes the field in
            // onActivityResult. Without an area, a pending load only shows a toast and an idle one
            // starts a new load.
            if (UserSession.getServerInfo().getCurArea() != null) {
                Intent serviceIntent = new Intent(this,
                        ChannelActivity.class);
                startActivityForResult(serviceIntent,
                        0);
            } else {
                if (serverListLoading) {
                    showToast("服务器列表正在加载中....");
                } else {
                    loadServerList();
                }
            }
        } else if (v.equals(loginView.getIaroundIv())) {
            // Passing true lets openIAroundAuth reuse a stored authorization; the QQ branch has no
            // such reuse and always opens QQActivity.
            openIAroundAuth(true);
        } else if (v.equals(loginView.getWeiboIv())) {
            openWeiboAuth(true);
        } else if (v.equals(loginView.getQqIv())) {
            // QQActivity reports back as QQActivity.RESULT_CODE_QQ with a "qq" parcel, which
            // onActivityResult passes to loginWithQQ.
            Intent intent = new Intent(this, QQActivity.class);
            intent.putExtra("from_page",
                    QQActivity.FROM_PAGE_LOGIN);
            this.startActivityForResult(intent, 0);
        } else if (v.equals(loginView.getLeftBtn())) {
            // The left button acts like the back key in onKeyDown: the cancel listener, when set,
            // gets CW_CANCEL_LOGIN before the activity closes.
            if (CwPlatform.getInstance().getCancelLogListener() != null) {
                CwPlatform.getInstance().getCancelLogListener()
                        .callback(CwErrorCode.CW_CANCEL_LOGIN);
            }
            this.finish();
        }
    }

    /**
     * Password login. It refuses while the server list is loading, validates the input, then calls
     * PayLogic.login with the current server id and login type 1, saving the credentials according
     * to the remember option.
     */
    private void doLogin() {
        if (serverListLoading) {
            showToast("正在加载服务器列表中...");
        } else {
            // check username and password
            final String username = loginView.getAccountEt().getText().toString();
            final String pwd = loginView.getPwdEt().getText().toString();

            if (validateCredentials(username, pwd)) {
                showLoading("正在登录...");
                // The typed username is saved before the request, so even a failed attempt
                // prefills it next time.
                SharedPrefs.getInstance(this).putString("username", username);
                // get current game server
                String serverId = ServerHelper.getInstance().getServerId(this);
                PayLogic.login(this, username, pwd, serverId, 1,
                        new ResponseCallback() {
                            public void onSuccess(BaseResponse response) {
                                hideLoading();
                                SharedPrefs
                                        .getInstance(LoginActivity.this)
                                        .putString(
                                                "username",
                                                username);
                                // if remember password is checked, save the
                                // password to shared prefs
                                if (SharedPrefs
                                        .getInstance(LoginActivity.this)
                                        .getBoolean(
                                                "isSave",
                                                false)) {
                                    // The preference is read again here instead of
                                    // rememberPassword, so a checkbox change made after creation
                                    // decides whether the password is kept.
                                    SharedPrefs.getInstance(LoginActivity.this)
                                            .putString(
                                                    "password",
                                                    pwd);
                                }
                                if (response instanceof ResponseLogin) {
                                    ResponseLogin login = (ResponseLogin) response;

                                    // set username
                                    ResponseLogin wePlayLogin = UserSession
                                            .getLoginInfo(LoginActivity.this);
                                    SharedPrefs
                                            .getInstance(LoginActivity.this)
                                            .putString(
                                                    "username",
                                                    wePlayLogin.getUsername());
                                    wePlayLogin.setUsername(wePlayLogin
                                            .getUsername());
                                    UserSession.saveLoginInfo(
                                            LoginActivity.this, wePlayLogin);

                                    Logger.info(TAG,
                                            "登录数据="
                                                    + wePlayLogin.toString());
                                    // Only ResponseLogin instances continue to
                                    // handleLoginResponse; any other success type hides the
                                    // loading indicator and leaves the screen open.
                                    handleLoginResponse(login);
                                }
                            }

                            public void onFail(int errorCode, String msg) {
                                hideLoading();

                                // On a wrong password the stored password and the session are
                                // cleared. The field is emptied through runOnUiThread so the
                                // change runs on the UI thread, whichever thread delivers the
                                // callback.
                                if (ErrorCodes.PASSWORD_ERROR == errorCode) {
                                    // 密码错误
                                    SharedPrefs
                                            .getInstance(LoginActivity.this)
                                            .putString(
                                                    "password",
                                                    "");

                                    UserSession
                                            .clearLogin(LoginActivity.this);
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            loginView.getPwdEt().setText("");
                                        }

                                    });
                                }
                                // Every failure, password error or not, ends with the server's
                                // message as a toast.
                                showToast(msg);
                            }
                        });
            }
        }
    }

    /**
     * Two-step iAround login: first AroundAuth.fetchUserInfo, then on success
     * PayLogic.loginByIAround with the open id, token and server id. Passing null to saveLoginInfo
     * replaces the stored login info before the new attempt.
     */
    private void loginWithIAround(final IAround iAround) {
        if (StringUtils.isEmpty(iAround.getToken())) {
            showToast("授权失败,请重新登录.");
        } else {
            UserSession.saveLoginInfo(LoginActivity.this, null);
            showLoading("获取遇见个人信息...");
            AroundAuth.fetchUserInfo(LoginActivity.this, iAround,
                    new AuthCallback() {

                        public void onSuccess(Object obj) {
                            // The fetched user object is not read; success of the fetch only gates
                            // the platform login.
                            showLoading("正在登录...");
                        	String serverId = ServerHelper.getInstance().getServerId(LoginActivity.this);
                            PayLogic.loginByIAround(LoginActivity.this,
                            		iAround.getOpenId(), iAround
                                            .getToken(), serverId,
                                    1, new ResponseCallback() {
                                        public void onSuccess(
                                                BaseResponse response) {
                                            hideLoading();
                                            handleLoginResponse(response);
                                        }

                                        public void onFail(int errorCode,
                                                String msg) {
                                            Logger.info(TAG, "遇见登录失败");

                                            // clear the failed login session
                                            UserSession
                                                    .clearLogin(LoginActivity.this);

                                            hideLoading();
                                            showToast(msg);
                                        }
                                    });
                        }

                        public void onFail(int errorCode, String msg) {
                            Logger.info(TAG, "获取个人信息失败" + errorCode);

                            hideLoading();

                            // Error code 200006 restarts authorization with expiry checking off,
                            // so IAroundActivity opens directly rather than offering the stored
                            // authorization again; other codes only show the message.
                            if (200006 == errorCode) {
                                openIAroundAuth(false);
                            } else if (!StringUtils.isEmpty(msg)) {
                                showToast(msg);
                            } else {
                                showToast(msg);
                            }
                        }
                    });
        }
    }

    /**
     * When ckeckExpires is false, or nothing is stored under "login_iaround", IAroundActivity
     * opens at once with FROM_PAGE_LOGIN. Its result returns through onActivityResult as
     * RESULT_IAROUND.
     */
    private void openIAroundAuth(boolean ckeckExpires) {
        Logger.info(TAG, "进入遇见授权");
        if (ckeckExpires) {
            final String iaroundStr = SharedPrefs.getInstance(
                    LoginActivity.this).getString(
                    "login_iaround", "");
            if (StringUtils.isEmpty(iaroundStr)) {
                Intent iaroundIntent = new Intent(LoginActivity.this,
                        IAroundActivity.class);
                iaroundIntent.putExtra("from_page",
                        IAroundActivity.FROM_PAGE_LOGIN);
                startActivityForResult(iaroundIntent, 0);
            } else {
                final IAround iAround = new IAround(iaroundStr);
                // offer direct login while more than 12 hours of the authorization remain
                if (iAround.getTimestamp() + iAround.getExpiresIn()
                        - System.currentTimeMillis() > 43200000L) {
                    // The dialog lets the player reuse the stored authorization through
                    // loginWithIAround, or switch accounts by authorizing afresh.
                    showChoiceDialog(0, "提示",
                            "选择登录方式.",
                            "直接登录", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    loginWithIAround(iAround);
                                }

                            }, "切换账号", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    Intent iaroundIntent = new Intent(
                                            LoginActivity.this,
                                            IAroundActivity.class);
                                    iaroundIntent.putExtra(
                                            "from_page",
                                            IAroundActivity.FROM_PAGE_LOGIN);
                                    startActivityForResult(iaroundIntent, 0);
                                }
                            });
                } else {
                    Intent iaroundIntent = new Intent(LoginActivity.this,
                            IAroundActivity.class);
                    iaroundIntent.putExtra("from_page",
                            IAroundActivity.FROM_PAGE_LOGIN);
                    startActivityForResult(iaroundIntent, 0);
                }
            }
        } else {
            Intent iaroundIntent = new Intent(LoginActivity.this,
                    IAroundActivity.class);
            iaroundIntent.putExtra("from_page",
                    IAroundActivity.FROM_PAGE_LOGIN);
            startActivityForResult(iaroundIntent, 0);
        }
    }

    /**
     * Same two-step shape as the iAround login, but the fetched WeiboUserInfo is checked. A
     * positive id goes on to PayLogic.login with the Weibo uid and token; otherwise its error text
     * or a generic failure toast is shown.
     */
    private void loginWithWeibo(final Weibo weibo) {
        if (StringUtils.isEmpty(weibo.getToken())) {
            showToast("授权失败,请重新登录.");
        } else {
            UserSession.saveLoginInfo(LoginActivity.this, null);
            showLoading("获取微博个人信息...");
            WeiboAuth.fetchUserInfo(LoginActivity.this, weibo,
                    new AuthCallback() {

                        public void onSuccess(Object obj) {
                            if (obj instanceof WeiboUserInfo) {
                                WeiboUserInfo weiboInfo = (WeiboUserInfo) obj;
                                if (weiboInfo.getId() > 0) {
                                    showLoading("正在登录...");

                                    String serverId = ServerHelper.getInstance()
                                            .getServerId(LoginActivity.this);
                                    // login with weibo
                                    PayLogic.login(LoginActivity.this,
                                    		weibo.getUid(),
                                            weibo.getToken(), serverId,
                                            1,
                                            new ResponseCallback() {

                                                public void onSuccess(
                                                        BaseResponse response) {
                                                    hideLoading();
                                                    handleLoginResponse(response);
                                                }

                                                public void onFail(
                                                        int errorCode,
                                                        String msg) {
                                                    hideLoading();
                                                    showToast(msg);
                                                }
                                            });
                                } else if (!StringUtils.isEmpty(weiboInfo
                                        .getError())) {
                                    hideLoading();
                                    showToast(weiboInfo.getError());
                                } else {
                                    hideLoading();
                                    showToast("登录失败.");
                                }
                            }
                        }

                        public void onFail(int errorCode, String msg) {
                            Logger.info(TAG, "获取个人信息失败" + errorCode);

                            // clear the failed login session
                            UserSession.clearLogin(LoginActivity.this);

                            hideLoading();
                            showToast(msg);
                        }
                    });
        }
    }

    /**
     * Mirrors openIAroundAuth, using the "login_weibo" preference and opening WeiboActivity with
     * FROM_PAGE_PLATFORM, whose success returns as WeiboActivity.RESULT_LOGIN_OK.
     */
    private void openWeiboAuth(boolean ckeckExpires) {
        Logger.info(TAG, "进入新浪授权");
        if (ckeckExpires) {
            final String weiboStr = SharedPrefs.getInstance(LoginActivity.this)
                    .getString("login_weibo", "");
            if (StringUtils.isEmpty(weiboStr)) {
                Intent weiboIntent = new Intent(LoginActivity.this,
                        WeiboActivity.class);
                weiboIntent.putExtra("from_page",
                        WeiboActivity.FROM_PAGE_PLATFORM);
                startActivityForResult(weiboIntent, 0);
            } else {
                final Weibo weibo = new Weibo(weiboStr);
                // offer direct login while the authorization has not expired
                if (weibo.getTimestamp() + weibo.getExpiresIn()
                        - System.currentTimeMillis() > 1) {
                    showChoiceDialog(0, "提示",
                            "选择登录方式.",
                            "直接登录", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    loginWithWeibo(weibo);
                                }
                            }, "切换账号", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    Intent weiboIntent = new Intent(
                                            LoginActivity.this,
                                            WeiboActivity.class);
                                    weiboIntent.putExtra("from_page",
                                            WeiboActivity.FROM_PAGE_PLATFORM);
                                    startActivityForResult(weiboIntent, 0);
                                }
                            });
                } else {
                    Intent weiboIntent = new Intent(LoginActivity.this,
                            WeiboActivity.class);
                    weiboIntent.putExtra("from_page",
                            WeiboActivity.FROM_PAGE_PLATFORM);
                    startActivityForResult(weiboIntent, 0);
                }
            }
        }
    }

    /**
     * QQ login fetches user info through QQAuth, then calls PayLogic.loginByQQ with the open id
     * and access token. Unlike iAround and Weibo, the QQ authorization is not stored, so each QQ
     * login goes through QQActivity.
     */
    private void loginWithQQ(final QQ qq) {
        if (StringUtils.isEmpty(qq.getAccessToken())) {
            showToast("授权失败,请重新登录.");
        } else {
            UserSession.saveLoginInfo(LoginActivity.this, null);
            showLoading("获取QQ个人信息...");
            QQAuth.fetchUserInfo(LoginActivity.this, qq, new AuthCallback() {

                public void onSuccess(Object obj) {
                    showLoading("正在登录...");
                    // Only a QQAuthInfo result goes on to the platform login; the loading text
                    // switches before the type check.
                    if (obj instanceof QQAuthInfo) {
                        String serverId = ServerHelper.getInstance()
                                .getServerId(LoginActivity.this);
                        PayLogic.loginByQQ(LoginActivity.this,
                                qq.getOpenId(),
                                qq.getAccessToken(), serverId,
                                1, new ResponseCallback() {

                                    public void onSuccess(
                                            BaseResponse response) {
                                        hideLoading();
                                        handleLoginResponse(response);
                                    }

                                    public void onFail(int errorCode,
                                            String msg) {
                                        hideLoading();
                                        showToast(msg);
                                    }
                                });
                    }
                }

                public void onFail(int errorCode, String msg) {
                    Logger.info(TAG, "获取QQ个人信息失败" + errorCode);

                    // clear the failed login session
                    UserSession.clearLogin(LoginActivity.this);

                    hideLoading();
                    showToast(msg);
                }
            });
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure sets the toast: empty username,
     * username shorter than 6, empty password, password shorter than 6. For "abc" with an empty
     * password, the message is about the username only.
     */
    private boolean validateCredentials(String username, String pwd) {
        boolean valid = true;
        String tip = "";
        if (StringUtils.isEmpty(username)) {
            valid = false;
            tip = "账号不能为空.";
        } else if (username.length() < 6) {
            valid = false;
            tip = "账号不能小于6位.";
        } else if (StringUtils.isEmpty(pwd)) {
            valid = false;
            tip = "密码不能为空.";
        } else if (pwd.length() < 6) {
            valid = false;
            tip = "密码不能小于6位.";
        }

        // check password: only characters up to 0xFF are allowed
        if (valid) {
            // This loop runs only if the length checks passed. "abcdef" passes, while a
            // six-character password containing a CJK character fails, because such characters are
            // above 0xFF.
            char[] pwds = pwd.toCharArray();
            for (char c : pwds) {
                if (c > '\u00ff') {
                    valid = false;
                    tip = "密码格式错误.";
                    break;
                }
            }
        }

        if (!valid) {
            showToast(tip);
        }
        // On success no toast is shown, and the caller goes on to send the request.
        return valid;
    }

    /**
     * Builds the server field text, with a leading space, from the session's ServerInfo. It first
     * uses the area and server names; when the current area and server objects are both set, those
     * replace it, with the server status in parentheses. For area "A", server "S1" and status 1
     * the text is " A-S1(1)"; if neither source is complete, the text is empty.
     */
    private void updateServerText() {
        ServerInfo channels = UserSession.getServerInfo();
        if (channels != null) {

            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isEmpty(channels.getAreaName())
                    && !StringUtils.isEmpty(channels.getServerName())) {
                sb.append(" ");
                sb.append(channels.getAreaName());
                sb.append("-");
                sb.append(channels.getServerName());
            }

            Area curArea = UserSession.getServerInfo().getCurArea();
            Server curServer = UserSession.getServerInfo().getCurrentServer();
            if (curArea != null && curServer != null) {
                sb = new StringBuilder();
                sb.append(" ");
                sb.append(curArea.getName());
                sb.append("-");
                sb.append(curServer.getName() + "(" + curServer.getStatus() + ")");
            }
            loginView.getServiceEt().setText(sb.toString());
        }
    }

    /**
     * The method is synchronized on the activity, so the area-name check and the flag write run as
     * one step against other synchronized callers.
     */
    private synchronized void loadServerList() {
        // A non-empty area name means server info is already in the session, so only the text is
        // refreshed and no request is sent.
        if (!StringUtils.isEmpty(UserSession.getServerInfo().getAreaName())) {
            updateServerText();
        } else {
            serverListLoading = true;
            // The app server id comes from "appserver_id" and is "0" when it was never stored.
            String appserverid = SharedPrefs.getInstance(this).getString("appserver_id", "0");
            PayLogic.loadServers(LoginActivity.this, appserverid, new ResponseCallback() {
                public void onSuccess(BaseResponse response) {
                    // The flag is cleared on either outcome, so login and the server field work
                    // again. The text update is posted with runOnUiThread.
                    serverListLoading = false;
                    if (response instanceof ServerInfo) {
                        runOnUiThread(new Runnable() {

                            public void run() {
                                updateServerText();
                            }

                        });
                    }
                }

                public void onFail(final int errorCode, final String msg) {
                    serverListLoading = false;

                    // The failure toast appears only when platform initialization succeeded; its
                    // text comes from ErrorCodes.getMessage.
                    if (CwPlatform.getInstance().isInitSuc()) {
                        runOnUiThread(new Runnable() {

                            public void run() {
                                showToast("服务器列表加载失败,"
                                        + ErrorCodes.getMessage(errorCode));
                            }

                        });
                    }
                }
            });
        }
    }

    /**
     * Common end of the login paths. A ResponseLogin is routed through ActionRouter with
     * VerifyIDActivity.sourceCancel, and whatever code its callback receives, the login listener
     * is then notified; other response types are ignored.
     */
    private void handleLoginResponse(BaseResponse response) {
    	if (response instanceof ResponseLogin) {
			final ResponseLogin login = (ResponseLogin) response;
			ActionRouter.route(LoginActivity.this, VerifyIDActivity.sourceCancel,
					new CwCallbackListener() {
						public void callback(int code) {
							notifyLoginListener(login);
						}
					});
		}
    }

    /**
     * Copies the open id, token and username into a CwLogin for the game's listener. The activity
     * finishes only when a listener is registered, so without one the login screen stays open.
     */
    private void notifyLoginListener(ResponseLogin login) {
        if (CwPlatform.getInstance().getLoginListener() != null) {
            CwLogin cwLogin = new CwLogin();
            cwLogin.setOpenId(login.getOpenId());
            cwLogin.setToken(login.getToken());
            cwLogin.setUsername(login.getUsername());
            CwPlatform.getInstance().getLoginListener().callback(cwLogin);
            finish();
        }
    }

    /**
     * Dispatches on resultCode rather than requestCode, because every child screen here is started
     * with request code 0; each child signals its outcome with its own result constant.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        // iAround authorization result
        case IAroundActivity.RESULT_IAROUND:
            IAround iAround = data.getParcelableExtra("iaround");
            if (!StringUtils.isEmpty(iAround.getToken())) {
                // Stored the same way as in onCreate, so the next iAround tap can offer a direct
                // login.
                SharedPrefs 
                        .getInstance(this)
                        .putString(
                                "login_iaround",
                                iAround.toString());
                loginWithIAround(iAround);
            } else {
                String tip = getResources().getString(ResourceIds.StringIds.iaroundAuthFailed);
                if (!StringUtils.isEmpty(iAround.getError()) && !StringUtils.isEmpty(iAround.getNickname())) {
                    tip = getResources().getString(ResourceIds.StringIds.iaroundAuthFailedNamed, iAround.getNickname());
                }
                showToast(tip);
            }
            break;

        // Weibo authorization result
        case WeiboActivity.RESULT_LOGIN_OK:
            Weibo weibo = data.getParcelableExtra("weibo");
            if (weibo != null && !StringUtils.isEmpty(weibo.getToken())) {
                // Saving under "login_weibo" lets openWeiboAuth offer a direct login while the
                // token is unexpired.
                SharedPrefs
                        .getInstance(this)
                        .putString("login_weibo",
                                weibo.toString());
                loginWithWeibo(weibo);
            } else {
                showToast("新浪授权失败,请重新尝试.");
            }
            break;

        // QQ authorization result
        case QQActivity.RESULT_CODE_QQ:
            QQ qq = data.getParcelableExtra("qq");
            if (qq != null && !StringUtils.isEmpty(qq.getAccessToken())) {
                loginWithQQ(qq);
            } else {
                showToast("QQ授权失败,请重新尝试.");
            }
            break;

        // server selected
        case ChannelActivity.RESULT_SERVER_SELECTED:
            // A server picked in ChannelActivity is shown by rebuilding the field text from the
            // session.
            updateServerText();
            break;
        default:
            break;
        }
    }

    /**
     * Back is fully consumed: it reports CW_CANCEL_LOGIN when a cancel listener exists, finishes,
     * and returns true. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (CwPlatform.getInstance().getCancelLogListener() != null) {
                CwPlatform.getInstance().getCancelLogListener()
                        .callback(CwErrorCode.CW_CANCEL_LOGIN);
            }
            this.finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Activity.onTouchEvent receives touches that no view consumed, so tapping empty space
     * dismisses the soft keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	hideKeyboard();
        return super.onTouchEvent(event);
    }

}
