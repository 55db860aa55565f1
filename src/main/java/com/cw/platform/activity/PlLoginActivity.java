/*
 * Drives the account login screen: it restores a saved username and, when remembered, the
 * password, then logs in by account and password or through the iAround, Weibo or QQ third-party
 * flows. A third-party result can arrive as an Intent extra ("iaround", "weibo" or "qq"), which
 * onCreate routes to the matching loginWith method, while the icon clicks start the authorization
 * activities. Each flow first fetches the user's profile from the provider and then calls a
 * PayLogic login method. On success each flow broadcasts a tab_log_change event through
 * RefreshEventManager. This activity is itself registered for refresh events, so any refresh
 * clears its password field.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.cw.platform.auth.AroundAuth;
import com.cw.platform.auth.AuthCallback;
import com.cw.platform.auth.QQAuth;
import com.cw.platform.auth.QQAuthInfo;
import com.cw.platform.auth.WeiboAuth;
import com.cw.platform.auth.WeiboUserInfo;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.ServerHelper;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.IAround;
import com.cw.platform.model.QQ;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.ServerInfo;
import com.cw.platform.model.Weibo;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.util.StringUtils;
import com.cw.platform.view.LoginView;

/**
 * 账号登陆
 */
public class PlLoginActivity extends BaseActivity implements View.OnClickListener, RefreshEventManager.RefreshListener {
    /**
     * Log tag passed to every Logger.debug call in this activity.
     */
    private static final String TAG = PlLoginActivity.class.getSimpleName();
    private LoginView loginView;
    //记住密码
    private boolean rememberPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The view is built in code rather than inflated. It must exist before loadSavedAccount
        // and bindListeners run, since both reach its children.
        loginView = new LoginView(this);
        setContentView(loginView);
        // Order matters: the saved state is loaded, including setChecked on the checkbox, before
        // bindListeners attaches the checked-change listener. Restoring the checkbox therefore
        // does not fire the listener and rewrite preferences.
        loadSavedAccount();
        bindListeners();
        // Only the first non-null extra is handled, in the order iAround, Weibo, QQ. A
        // token-bearing iAround or Weibo result is persisted so a later icon click can offer a
        // direct login while it has not expired. The QQ result is not persisted.
        if (getIntent() != null) {
            IAround auth = getIntent().getParcelableExtra("iaround");
            Weibo weibo = getIntent().getParcelableExtra("weibo");
            QQ qq=getIntent().getParcelableExtra("qq");
            if (auth != null) {
                Logger.debug(TAG, "授权资料" + auth);
                if (!StringUtils.isEmpty(auth.getToken())) {
                    SharedPrefs.getInstance(this).putString("login_iaround", auth.toString());
                    loginWithIAround(auth);
                } else {
                    String msg = getResources().getString(ResourceIds.StringIds.iaroundAuthFailed);
                    // The detailed failure text is used only when both the error and its
                    // description are non-empty; otherwise the generic failure string is shown.
                    if(!StringUtils.isEmpty(auth.getError()) && !StringUtils.isEmpty(auth.getErrorDescription())){
                        msg = getResources().getString(ResourceIds.StringIds.iaroundAuthFailedReason, auth.getErrorDescription());
                    }
                    showToast(msg);
                }
            } else if (weibo != null) {
                if (StringUtils.isEmpty(weibo.getToken())) {
                    showToast("新浪授权失败,请重新尝试.");
                } else {
                    SharedPrefs.getInstance(this).putString("login_weibo", weibo.toString());
                    loginWithWeibo(weibo);
                }
            }else if(qq!=null){
            	if (StringUtils.isEmpty(qq.getAccessToken())) {
                    showToast("QQ授权失败,请重新尝试.");
                } else {
                    loginWithQQ(qq);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy() to release the registration made in loadSavedAccount.
        RefreshEventManager.clear();
        super.onDestroy();
    }

    /**
     * 加载保存的账号信息
     * <p>Function: loadSavedAccount</p>
     */
    private void loadSavedAccount() {
        // On first run "isSave" is absent and is set to true, so remember-password starts checked.
        // The false default on the next line is reached only if the write did not take effect.
        if (!SharedPrefs.getInstance(this).contains("isSave")) {
            SharedPrefs.getInstance(this).putBoolean("isSave", true);
        }
        rememberPassword = SharedPrefs.getInstance(this).getBoolean("isSave", false);
        loginView.getAccountCb().setChecked(rememberPassword);
        // The username is always restored, but the saved password reaches the field only when
        // remember-password is on.
        String username = SharedPrefs.getInstance(this).getString("username", "");
        String password = SharedPrefs.getInstance(this).getString("password", "");
        loginView.getAccountEt().setText(username);
        if (rememberPassword) {
            loginView.getPwdEt().setText(password);
        }
        // Registers this activity as a refresh listener so onRefresh can clear the password field
        // after login state changes.
        RefreshEventManager.register(this);
    }

    private void bindListeners() {
        loginView.getLoginBtn().setOnClickListener(this);
        loginView.getForgetPwdTv().setOnClickListener(this);
        loginView.getRegisterBtn().setOnClickListener(this);
        loginView.getIaroundIv().setOnClickListener(this);
        loginView.getWeiboIv().setOnClickListener(this);
        loginView.getQqIv().setOnClickListener(this);
        //记住密码
        loginView.getAccountCb().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Persists the new checkbox state immediately. Unchecking also wipes any stored
            // password, so a later launch cannot restore it even if the box is checked again.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //把记住密码状态保存入文件
                SharedPrefs.getInstance(PlLoginActivity.this).putBoolean("isSave", isChecked);
                //取反为不记住
                if (!isChecked) {
                    SharedPrefs.getInstance(PlLoginActivity.this).putString("password", "");//清空记住密码
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // The keyboard is hidden for every click, before dispatch, so no flow starts with the soft
        // keyboard still open.
        hideKeyboard();
        if (v.equals(loginView.getLoginBtn())) {
            doLogin();
        } else if (v.equals(loginView.getRegisterBtn())) {
            openActivity(this, PlRegisterActivity.class);
        } else if (v.equals(loginView.getForgetPwdTv())) {
            openActivity(this, PlForgetPwdActivity.class);
        } else if (v.equals(loginView.getIaroundIv())) {
            // true makes authIAround look for a stored, still-valid authorization before opening
            // the authorization screen. The Weibo icon works the same way, while the QQ icon
            // always opens QQActivity directly.
            authIAround(true);
        } else if (v.equals(loginView.getWeiboIv())) {
            authWeibo(true);
        } else if(v.equals(loginView.getQqIv())){
            openActivity(this,QQActivity.class);
        }
    }

    /**
     * 账号登录功能,无引导过程
     * <p>Function: doLogin</p>
     */
    private void doLogin() {
        final String username = loginView.getAccountEt().getText().toString();//获取UI的账号
        final String pwd = loginView.getPwdEt().getText().toString();//获取UI的密码
        // validateCredentials shows its own toast on failure, so nothing else happens here when it
        // returns false.
        if (validateCredentials(username, pwd)) {
            showLoading("正在登录...");
            // The username is stored before the request and again on success, so it survives even
            // a failed attempt.
            SharedPrefs.getInstance(this).putString("username", username);// 存入账号
            // Account login always sends server id "0" and 1 as the fourth argument, unlike the
            // third-party flows, which read the server id from ServerHelper or UserSession.
            String serverId = "0";
            PayLogic.login(this, username, pwd, serverId, 1,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            hideLoading();
                            SharedPrefs.getInstance(
                                    // 固定存入账号
                                    PlLoginActivity.this).putString("username", username);
                            //是否记住密码
                            if (SharedPrefs.getInstance(PlLoginActivity.this).getBoolean("isSave", false)) {
                                SharedPrefs.getInstance(PlLoginActivity.this).putString("password", pwd);// 存入密码
                            }
                            if (response instanceof ResponseLogin) {
                                // The stored login record is reloaded and given the typed username
                                // before saving, which keeps the name the user entered attached to
                                // the session.
                                ResponseLogin login = UserSession.getLoginInfo(PlLoginActivity.this);
                                login.setUsername(username);
                                UserSession.saveLoginInfo(PlLoginActivity.this, login);
                                Logger.debug(TAG, "登录数据=" + login.toString());
                                notifyLoginChanged();
                            }
                        }

                        @Override
                        public void onFail(int statusCode, String err) {
                            // Any failure clears the stored login data. A PASSWORD_ERROR status
                            // additionally wipes both the saved password and the field.
                            UserSession.clearLogin(PlLoginActivity.this);// 清空登录数据
                            hideLoading();
                            if (ErrorCodes.PASSWORD_ERROR == statusCode) {// 密码错误
                                SharedPrefs.getInstance(PlLoginActivity.this).putString("password", "");// 清空密码
                                // The field is cleared through runOnUiThread so the view is
                                // touched on the main thread whichever thread delivers this
                                // callback.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        loginView.getPwdEt().setText("");
                                    }
                                });
                            }
                            showToast(err);
                        }
                    });
        }
    }

    /**
     * iAround登录
     * <p>Function: loginWithIAround</p>
     */
    private void loginWithIAround(final IAround iAround) {
        // With an empty token nothing happens. onCreate filters that case before calling, and the
        // direct-login dialog passes a token restored from preferences.
        if (!StringUtils.isEmpty(iAround.getToken())) {
            // Saving null discards the previous session before the new login, so a failure later
            // cannot leave the old account active.
            UserSession.saveLoginInfo(this, null);//清空原来的登录数据
            showLoading("获取个人信息...");
            AroundAuth.fetchUserInfo(this, iAround, new AuthCallback() {

                @Override
                public void onSuccess(Object object) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showLoading("正在登录...");
                        }
                    });
                    // The current server's id is used when one is selected; otherwise the server
                    // info's default id. The chosen id is also stored under "appserver_id".
                    ServerInfo serverInfo = UserSession.getServerInfo();
                    String serverId = null;
                    if (serverInfo != null && serverInfo.getCurrentServer() != null) {
                        serverId = serverInfo.getCurrentServer().getId();
                    } else {
                        serverId = UserSession.getServerInfo().getDefaultServerId();
                    }
                    SharedPrefs.getInstance(PlLoginActivity.this).putString("appserver_id", String.valueOf(serverId));
                    PayLogic.loginByIAround(PlLoginActivity.this, iAround.getOpenId(), iAround.getToken(), String.valueOf(serverId),
                            1, new ResponseCallback() {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                    hideLoading();
                                    if (response instanceof ResponseLogin) {
                                        notifyLoginChanged();
                                    }
                                }

                                @Override
                                public void onFail(int statusCode, String err) {
                                    Logger.debug(TAG, "遇见登录失败");
                                    hideLoading();
                                    showToast(err);
                                }
                            });
                }

                @Override
                public void onFail(int statusCode, String err) {
                    Logger.debug(TAG, "获取个人信息失败" + statusCode);
                    UserSession.clearLogin(PlLoginActivity.this);// 清空登录数据
                    hideLoading();
                    // For status 200006 the saved authorization is not reused: authIAround(false)
                    // goes straight to IAroundActivity for a fresh authorization. Other failures
                    // show the server message, or a generic one when it is empty.
                    if (200006 == statusCode) {
                        authIAround(false);
                    } else {
                        if(!StringUtils.isEmpty(err)){
                            showToast(err);
                        }else{
                            showToast("获取个人信息失败.");
                        }
                    }
                }
            });
        }
    }
    /**
     * 授权iAround
     * <p>Function: authIAround</p>
     * @param ckeckExpires 是否检测过期
     */
    private void authIAround(boolean ckeckExpires) {
        Logger.debug(TAG, "进入遇见授权");
        if (ckeckExpires) {//检测过期
            final String iAroundStr = SharedPrefs.getInstance(this).getString("login_iaround", "");
            if (StringUtils.isEmpty(iAroundStr)) {// 首次
                openActivity(this, IAroundActivity.class);
            } else {
                final IAround iAround = new IAround(iAroundStr);
                // Remaining lifetime is computed as saved timestamp plus expiresIn minus now. With
                // a timestamp from 10 hours ago and expiresIn of 24 hours, 14 hours remain, above
                // the 43,200,000 ms threshold, so the choice dialog appears. With 11 hours left,
                // the authorization activity opens instead.
                long duration = iAround.getTimestamp() + iAround.getExpiresIn() - System.currentTimeMillis();
                if (duration > 12 * 60 * 60 * 1000) {//剩余时间大于12小时时让用户选择登录方式
                    showChoiceDialog(0, "提示", "选择登录方式.", "直接登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginWithIAround(iAround);
                        }
                    }, "切换账号", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openActivity(PlLoginActivity.this, IAroundActivity.class);
                        }
                    });
                } else {
                    openActivity(this, IAroundActivity.class);
                }
            }
        } else {
            openActivity(this, IAroundActivity.class);
        }
    }

    /**
     * 微博登录
     * <p>Function: loginWithWeibo</p>
     */
    private void loginWithWeibo(final Weibo weibo) {
        if (StringUtils.isEmpty(weibo.getToken())) {//授权失败
            showToast("授权失败,请重新登录.");
        } else {
            UserSession.saveLoginInfo(PlLoginActivity.this, null);//清空原来的登录数据
            showLoading("获取微博个人信息...");
            WeiboAuth.fetchUserInfo(this, weibo, new AuthCallback() {
                @Override
                public void onSuccess(Object object) {
                    // A result that is not a WeiboUserInfo is ignored, and the loading indicator
                    // is not hidden on that path.
                    if (object instanceof WeiboUserInfo) {
                        final WeiboUserInfo userInfo = (WeiboUserInfo) object;
                        // A positive id means the provider returned an account. The Weibo uid and
                        // token are then passed to the same PayLogic.login used for account login,
                        // in place of username and password.
                        if (userInfo.getId() > 0) {//存在账号
                            showLoading("正在登录...");
                            String serverId = ServerHelper.getInstance().getServerId(PlLoginActivity.this);
                            PayLogic.login(PlLoginActivity.this, weibo.getUid(), weibo.getToken(),
                                    serverId, 1,
                                    new ResponseCallback() {
                                        @Override
                                        public void onSuccess(BaseResponse response) {
                                            hideLoading();
                                            notifyLoginChanged();
                                        }

                                        @Override
                                        public void onFail(int statusCode, String err) {
                                            hideLoading();
                                            showToast(err);
                                        }
                                    });
                        } else if (!StringUtils.isEmpty(userInfo.getError())) {
                            hideLoading();
                            showToast(userInfo.getError());
                        } else {
                            hideLoading();
                            showToast("登录失败.");
                        }
                    }
                }

                @Override
                public void onFail(int statusCode, String err) {
                    Logger.debug(TAG, "获取个人信息失败" + statusCode);
                    hideLoading();
                    showToast(err);
                }
            });
        }
    }

    /**
     * 授权新浪
     * <p>Function: authWeibo</p>
     * @param ckeckExpires 是否检测过期
     */
    private void authWeibo(boolean ckeckExpires) {
        Logger.debug(TAG, "进入新浪授权");
        // Only the true branch does anything, and every call in this activity passes true.
        if (ckeckExpires) {//检查过期
            String weiboStr = SharedPrefs.getInstance(this).getString("login_weibo", "");
            if (StringUtils.isEmpty(weiboStr)) {// 首次
                openActivity(this, WeiboActivity.class);
            } else {
                final Weibo weibo = new Weibo(weiboStr);
                long duration = weibo.getTimestamp() + weibo.getExpiresIn() - System.currentTimeMillis();
                // Unlike iAround, Weibo offers direct login whenever more than 1 ms of the saved
                // authorization remains. For example, a token with one minute left still shows the
                // dialog.
                if (duration > 1L) {//未过期时让用户选择登录方式
                    showChoiceDialog(0, "提示", "选择登录方式.", "直接登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginWithWeibo(weibo);
                        }
                    }, "切换账号", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openActivity(PlLoginActivity.this, WeiboActivity.class);
                        }
                    });
                } else {
                    openActivity(this, WeiboActivity.class);
                }
            }
        }
    }
    /**
     * QQ登录
     * <p>Function: loginWithQQ</p>
     */
    private void loginWithQQ(final QQ data) {
        if (StringUtils.isEmpty(data.getAccessToken())) {//授权失败
            showToast("授权失败,请重新登录.");
        } else {
            UserSession.saveLoginInfo(PlLoginActivity.this, null);//清空原来的登录数据
            showLoading("获取QQ个人信息...");
            QQAuth.fetchUserInfo(this, data, new AuthCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The loading text switches before the type check, so a result that is not a
                    // QQAuthInfo leaves the indicator showing.
                    showLoading("正在登录...");
                    if (object instanceof QQAuthInfo) {
                        // The QQ openId and access token go to PayLogic.loginByQQ with the server
                        // id from ServerHelper.
                        String serverId = ServerHelper.getInstance().getServerId(PlLoginActivity.this);
                        PayLogic.loginByQQ(PlLoginActivity.this, data.getOpenId(), data.getAccessToken(), serverId,
                                  1, new ResponseCallback() {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                    hideLoading();
                                    notifyLoginChanged();
                                }
                                @Override
                                public void onFail(int statusCode, String err) {
                                    hideLoading();
                                    showToast(err);
                                }
                            });
                    }
                }
                @Override
                public void onFail(int statusCode, String err) {
                    Logger.debug(TAG, "获取QQ个人信息失败" + statusCode);
                    UserSession.clearLogin(PlLoginActivity.this);//清空登录数据
                    hideLoading();
                    showToast(err);
                }
            });
        }
    }

    /**
     * 登录成功或者失败换上状态
     * <p>Function: notifyLoginChanged</p>
     */
    private void notifyLoginChanged() {
        // Broadcasts tab_log_change to all registered listeners. This includes this activity,
        // whose onRefresh then clears the password field.
        RefreshEventManager.notifyRefresh(RefreshEventManager.RefreshType.tab_log_change);
    }

    /**
     * 验证
     * <p>Function: validateCredentials</p>
     * @param username
     * @param pwd
     * @return true is ok
     */
    private boolean validateCredentials(String username, String pwd) {
        // The checks run in order and stop at the first failure, whose message is toasted. For
        // example, username "abc" fails on length, and the password is never examined.
        boolean pass = true;
        String msg = "";
        if (StringUtils.isEmpty(username)) {
            msg = "账号不能为空.";
            pass = false;
        } else if (username.length() < 6) {
            msg = "账号不能小于6位.";
            pass = false;
        } else if (StringUtils.isEmpty(pwd)) {
            msg = "密码不能为空.";
            pass = false;
        } else if (pwd.length() < 6) {
            msg = "密码不能小于6位.";
            pass = false;
        }
        if (pass) {
            // Runs only after the length checks pass and rejects any character above 255. "abcdef"
            // passes, while a password containing a CJK character fails with the format message.
            char[] chars = pwd.toCharArray();
            for (char ch : chars) {
                if (ch > 255) {
                    msg = "密码格式错误.";
                    pass = false;
                    break;
                }
            }
        }
        if (!pass) {
            showToast(msg);
        }
        return pass;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first back press, with a repeat count of 0, is handled: it logs out through
        // PlatformActivity.exitWithLogout and finishes. Held-key repeats and other keys go to the
        // default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            PlatformActivity.exitWithLogout(this);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onRefresh(RefreshEventManager.RefreshType type) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loginView.getPwdEt().setText("");
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity, meaning one that no child view consumed, hides the
        // keyboard before the default handling.
        hideKeyboard();
        return super.onTouchEvent(event);
    }
}
