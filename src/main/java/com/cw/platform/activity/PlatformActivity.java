/*
 * Hosts the platform's four-tab screen (recommend, download, account, about) inside an activity
 * group, tracks login state, and can log in silently from saved credentials. onCreate finds the
 * views. refreshAccountState then styles the login button and account tab and builds the tabs
 * through setupTabs. initData opens the database, refreshes download tasks, registers this
 * activity for refresh events and starts autoLogin. Tab switches from clicks and from refresh
 * events all call resetTabStyles first and then style one tab as selected. On close or entering
 * the game, the login listener gets the session's openId and token unless skipAutoLogin is set,
 * and download and database resources are released.
 */
package com.cw.platform.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cw.platform.base.BaseActivityGroup;
import com.cw.platform.db.DatabaseHelper;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.image.ImageCache;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.util.StringUtils;
import com.cw.platform.logic.DownloadManager;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.ScreenOffReceiver;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;

/**
 * 
 * 平台页
 * 
 */
public class PlatformActivity extends BaseActivityGroup implements
		View.OnClickListener, RefreshEventManager.RefreshListener {
	/**
	 * Tab containers; onClick compares the clicked view with each of them to pick the tab index
	 * passed to selectTab.
	 */
	private LinearLayout recommendTab;
	LinearLayout accountTab;
	private RelativeLayout downloadTab;

	private LinearLayout aboutTab;
	private ImageView recommendIcon;
	private ImageView downloadIcon;
	ImageView accountIcon;
	private ImageView aboutIcon;
	TabHost tabHost;
	private TextView recommendLabel;
	private TextView downloadLabel;
	TextView accountLabel;
	private TextView aboutLabel;
	/**
	 * Content of the account tab, chosen by resolveAccountIntent from the login state each time
	 * setupTabs rebuilds the tabs.
	 */
	private Intent accountIntent;

	private static final String TAG = PlatformActivity.class.getSimpleName();
	/**
	 * Tags tie the four tabs to TabHost entries; selectTab, refreshAccountState and onRefresh
	 * switch tabs by these tags rather than by position.
	 */
	private static final String TAB_RECOMMEND_TAG = "tab_recommend";
	private static final String TAB_DOWNLOAD_TAG = "tab_download";
	private static final String TAB_ACCOUNT_TAG = "tab_account";
	private static final String TAB_ABOUT_TAG = "tab_about";
	/** 未完成下载数提示栏 */
	private RelativeLayout downloadBadge;
	private TextView downloadCountText;

	private ImageView closeButton;
	private Button loginButton;

	/**
	 * Static so the static exitWithLogout can read it. initData resets it to false, and autoLogin
	 * sets it to true when a session already exists; while it is true, neither exit path calls the
	 * login listener.
	 */
	public static boolean skipAutoLogin;// 跳转跳过默认账号登录

	/**
	 * Created in initData and shown only while autoLogin's request runs; it cannot be cancelled,
	 * so the user waits for the success or failure callback to dismiss it.
	 */
	private ProgressDialog progressDialog;

	private ScreenOffReceiver screenOffReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Dialog id 0 is the initialization-failure dialog built in onCreateDialog; its button
		// finishes the activity, but the layout below is still set up.
		if (!CwPlatform.getInstance().isInitSuc()) {
			showDialog(0);
		}
		setContentView(ResourceIds.LayoutIds.platform);
		tabHost = (TabHost) findViewById(ResourceIds.ViewIds.tabHost);
		// A TabHost whose tabs are activities needs the group's LocalActivityManager before any
		// tab is added.
		tabHost.setup(getLocalActivityManager());
		initViews();
		// Must follow initViews, because it styles the login button and account tab views that
		// initViews looks up.
		refreshAccountState();// 在该方法中进行了初始化tab选项卡内容
		// Runs after the tabs exist, because autoLogin's callbacks switch tabs and send refresh
		// events that rebuild them.
		initData();
		this.registerScreenReceiver();
	}

	private void initViews() {
		recommendTab = (LinearLayout) findViewById(ResourceIds.ViewIds.recommendTab);
		downloadTab = (RelativeLayout) findViewById(ResourceIds.ViewIds.downloadTab);
		accountTab = (LinearLayout) findViewById(ResourceIds.ViewIds.accountTab);
		aboutTab = (LinearLayout) findViewById(ResourceIds.ViewIds.aboutTab);
		recommendIcon = (ImageView) findViewById(ResourceIds.ViewIds.recommendIcon);
		downloadIcon = (ImageView) findViewById(ResourceIds.ViewIds.downloadIcon);
		accountIcon = (ImageView) findViewById(ResourceIds.ViewIds.accountIcon);
		aboutIcon = (ImageView) findViewById(ResourceIds.ViewIds.aboutIcon);
		recommendLabel = (TextView) findViewById(ResourceIds.ViewIds.recommendLabel);
		downloadLabel = (TextView) findViewById(ResourceIds.ViewIds.downloadLabel);
		accountLabel = (TextView) findViewById(ResourceIds.ViewIds.accountLabel);
		aboutLabel = (TextView) findViewById(ResourceIds.ViewIds.aboutLabel);
		downloadBadge = (RelativeLayout) findViewById(ResourceIds.ViewIds.downloadBadge);
		downloadCountText = (TextView) findViewById(ResourceIds.ViewIds.downloadCount);
		closeButton = (ImageView) findViewById(ResourceIds.ViewIds.closeBtn);
		loginButton = (Button) findViewById(ResourceIds.ViewIds.loginBtn);
		recommendTab.setOnClickListener(this);
		downloadTab.setOnClickListener(this);
		accountTab.setOnClickListener(this);
		aboutTab.setOnClickListener(this);
		// 隐藏关于选项卡
		if (AppConfig.hideAbout) {
			aboutTab.setVisibility(View.GONE);
		}
		closeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	/**
	 * 顺序 1. 初始化数据库 初始化DownloadManager2 2. 初始化刷新事件管理器
	 */
	private void initData() {
		skipAutoLogin = false;// 初始化为false
		// Opened here and closed in onDestroy, or earlier by the enter-game button and
		// exitWithLogout.
		DatabaseHelper.getInstance(this).open();

		DownloadTaskManager.getInstance(this).refreshTasks();

		// Cleared again in onDestroy so refresh events stop reaching a destroyed activity.
		RefreshEventManager.setListener(this);
		updateDownloadBadge();
		// Must exist before autoLogin, which shows it and dismisses it from its callbacks.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("自动登录中...");
		progressDialog.setCancelable(false);
		autoLogin();
	}

	private void setupTabs() {
		// Picks the account tab's content before the tab is added, so it matches the current login
		// state.
		resolveAccountIntent();
		if (tabHost == null) {
			System.err.println("tabHost is null");
		}
		tabHost.setCurrentTab(0);
		tabHost.addTab(createTabSpec(TAB_RECOMMEND_TAG,
				ResourceIds.StringIds.tabLabel, ResourceIds.DrawableIds.tabIcon,
				new Intent(this, RecommendActivity.class)));
		tabHost.addTab(createTabSpec(TAB_DOWNLOAD_TAG,
				ResourceIds.StringIds.tabLabel, ResourceIds.DrawableIds.tabIcon,
				new Intent(this, DownloadActivity.class)));
		tabHost.addTab(createTabSpec(TAB_ACCOUNT_TAG,
				ResourceIds.StringIds.tabLabel, ResourceIds.DrawableIds.tabIcon,
				accountIntent));
		tabHost.addTab(createTabSpec(TAB_ABOUT_TAG,
				ResourceIds.StringIds.tabLabel, ResourceIds.DrawableIds.tabIcon,
				new Intent(this, AboutActivity.class)));
		// Index 2 is the account tab, the third tab added above.
		tabHost.setCurrentTab(2);
	}

	/**
	 * Logged-in users see the account settings page in the account tab; everyone else sees the
	 * login page.
	 */
	private void resolveAccountIntent() {
		if (UserSession.isLoggedIn(this)) {
			accountIntent = new Intent(this, AccountSettingActivity.class);
		} else {
			accountIntent = new Intent(this, PlLoginActivity.class);
		}
	}

	/**
	 * Every tab uses the same label and icon resources; the tab buttons' look is set separately by
	 * resetTabStyles and selectTab.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int resLabel,
			int resIcon, Intent content) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		spec.setIndicator(getString(resLabel),
				getResources().getDrawable(resIcon)).setContent(content);
		return spec;
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate's registrations so the refresh manager and the system no longer hold
		// this activity, then frees cached images and closes the database.
		super.onDestroy();
		RefreshEventManager.setListener(null);
		unregisterReceiver(this.screenOffReceiver);
		// 清除掉内存中的图片
		ImageCache.getInstance().clearCache();
		DatabaseHelper.getInstance(this).close();
	}

	/**
	 * Puts all four tab buttons into the unselected style so the caller can then style exactly one
	 * as selected. The account icon depends on login state: the account variant when logged in,
	 * the login variant otherwise. 0xFF2364A5 is the opaque colour used for unselected labels.
	 */
	final void resetTabStyles() {
		// clear tab background
		recommendTab.setBackgroundResource(ResourceIds.DrawableIds.tabBg);
		downloadTab.setBackgroundResource(ResourceIds.DrawableIds.tabBg);
		accountTab.setBackgroundResource(ResourceIds.DrawableIds.tabBg);
		aboutTab.setBackgroundResource(ResourceIds.DrawableIds.tabBg);
		// clear tab icon
		recommendIcon.setImageResource(ResourceIds.DrawableIds.recommendIcon);
		downloadIcon.setImageResource(ResourceIds.DrawableIds.downloadIcon);
		if (UserSession.isLoggedIn(this)) {
			accountIcon.setImageResource(ResourceIds.DrawableIds.accountIcon);
		} else {
			accountIcon.setImageResource(ResourceIds.DrawableIds.loginIcon);
		}
		aboutIcon.setImageResource(ResourceIds.DrawableIds.aboutIcon);
		// clear tab label
		recommendLabel.setTextColor(0xFF2364A5);
		downloadLabel.setTextColor(0xFF2364A5);
		accountLabel.setTextColor(0xFF2364A5);
		aboutLabel.setTextColor(0xFF2364A5);
	}

	/**
	 * Index follows the order setupTabs adds tabs: 0 recommend, 1 download, 2 account, 3 about.
	 * Any other value only resets the styles and leaves the current tab unchanged.
	 */
	private void selectTab(int tab) {
		resetTabStyles();
		switch (tab) {
		case 0:
			tabHost.setCurrentTabByTag(TAB_RECOMMEND_TAG);
			recommendTab.setBackgroundResource(ResourceIds.DrawableIds.tabBgSelected);
			recommendIcon.setImageResource(ResourceIds.DrawableIds.recommendIconSelected);
			recommendLabel.setTextColor(0xFFFFFFFF);
			break;
		case 1:
			tabHost.setCurrentTabByTag(TAB_DOWNLOAD_TAG);
			downloadTab.setBackgroundResource(ResourceIds.DrawableIds.tabBgSelected);
			downloadIcon.setImageResource(ResourceIds.DrawableIds.downloadIconSelected);
			downloadLabel.setTextColor(0xFFFFFFFF);
			break;
		case 2:
			tabHost.setCurrentTabByTag(TAB_ACCOUNT_TAG);
			if (UserSession.isLoggedIn(this)) {
				accountIcon.setImageResource(ResourceIds.DrawableIds.accountIconSelected);
			} else {
				accountIcon.setImageResource(ResourceIds.DrawableIds.loginIconSelected);
			}
			accountTab.setBackgroundResource(ResourceIds.DrawableIds.tabBgSelected);
			accountLabel.setTextColor(0xFFFFFFFF);
			break;
		case 3:
			tabHost.setCurrentTabByTag(TAB_ABOUT_TAG);
			aboutTab.setBackgroundResource(ResourceIds.DrawableIds.tabBgSelected);
			aboutIcon.setImageResource(ResourceIds.DrawableIds.aboutIconSelected);
			aboutLabel.setTextColor(0xFFFFFFFF);
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		if (v.equals(recommendTab)) {
			selectTab(0);
		} else if (v.equals(downloadTab)) {
			selectTab(1);
		} else if (v.equals(accountTab)) {
			selectTab(2);
		} else if (v.equals(aboutTab)) {
			selectTab(3);
		} else if (v.equals(closeButton)) {
			// Reports the login and releases resources through the static helper, then closes the
			// platform screen.
			exitWithLogout(PlatformActivity.this);
			finish();
		} else if (v.equals(loginButton)) {
			// The enter-game button does nothing unless a login listener is registered. Unlike
			// exitWithLogout, this path does not check for a session id before calling the
			// listener, and it does its cleanup on the UI thread.
			if (CwPlatform.getInstance().getLoginListener() != null) {
				if (!skipAutoLogin) {
					CwLogin cwLogin = new CwLogin();
					cwLogin.setOpenId(UserSession.getLoginInfo(this)
							.getOpenId());
					cwLogin.setToken(UserSession.getLoginInfo(this).getToken());
					CwPlatform.getInstance().getLoginListener()
							.callback(cwLogin);
				}
				// The handler is cleared and tasks refreshed before the database is closed, the
				// same order as in exitWithLogout.
				DownloadManager.getInstance().setHandler(null);
				DownloadTaskManager.getInstance(this).refreshTasks();
				DatabaseHelper.getInstance(this).close();
				finish();
			}
		}
	}

	/**
	 * 退出时如果没有跳过自动登录且已登录，回调登录结果，然后在后台释放下载和数据库资源
	 */
	public static void exitWithLogout(final Context context) {
		// The login is reported only when a session id is present, so a user who never logged in
		// produces no callback.
		if (!skipAutoLogin
				&& CwPlatform.getInstance().getLoginListener() != null
				&& !StringUtils.isEmpty(UserSession
						.getLoginInfo(context).getSessionId())) {
			CwLogin cwLogin = new CwLogin();
			cwLogin.setOpenId(UserSession.getLoginInfo(context)
					.getOpenId());
			cwLogin.setToken(UserSession.getLoginInfo(context).getToken());
			CwPlatform.getInstance().getLoginListener().callback(cwLogin);
		}
		// Cleanup runs on a new thread, so the caller returns at once while tasks are refreshed
		// and the database is closed.
		new Thread() {
			@Override
			public void run() {
				super.run();
				DownloadManager.getInstance().setHandler(null);
				DownloadTaskManager.getInstance(context).refreshTasks();
				DatabaseHelper.getInstance(context).close();
			}
		}.start();
	}

	/**
	 * Restyles the login button and the account tab for the current login state, then rebuilds the
	 * tabs through setupTabs. setupTabs always adds four tabs, so callers that already have tabs
	 * must clear them first, as onRefresh does for tab_log_change.
	 */
	public void refreshAccountState() {
		if (UserSession.isLoggedIn(this)) {
			loginButton.setBackgroundResource(ResourceIds.DrawableIds.enterGameBtnBg);
			loginButton.setText("进入游戏");
			loginButton.setTextColor(0xFFBD9001);
			loginButton.setShadowLayer(1, 0, 1, 0xffffffff);
			loginButton.setOnClickListener(this);
			resetTabStyles();
			tabHost.setCurrentTabByTag(TAB_ACCOUNT_TAG);
			accountTab.setBackgroundResource(ResourceIds.DrawableIds.tabBgSelected);
			accountLabel.setTextColor(0xFFFFFFFF);
			accountIcon.setImageResource(ResourceIds.DrawableIds.accountIconSelected);
			accountLabel.setText("账号管理");
		} else {
			loginButton.setBackgroundResource(ResourceIds.DrawableIds.loginBtnBg);
			loginButton.setText("");
			// Without a session the button has no listener, so it cannot reach the enter-game
			// branch of onClick.
			loginButton.setOnClickListener(null);
			resetTabStyles();
			tabHost.setCurrentTabByTag(TAB_ACCOUNT_TAG);
			accountTab.setBackgroundResource(ResourceIds.DrawableIds.tabBgSelected);
			accountLabel.setTextColor(0xFFFFFFFF);
			accountIcon.setImageResource(ResourceIds.DrawableIds.loginIconSelected);
			accountLabel.setText("账号登录");
		}
		setupTabs();
	}

	/**
	 * Shows the number of unfinished downloads in the badge; for example, 3 pending tasks shows
	 * "3". At 0 the badge is made INVISIBLE, so it keeps its layout space.
	 */
	final void updateDownloadBadge() {
		int count = DownloadTaskManager.getInstance(this).getUnfinishedCount();
		Logger.debug(TAG, "未完成下载数=" + count);
		if (count > 0) {
			downloadBadge.setVisibility(View.VISIBLE);
			downloadCountText.setText(String.valueOf(count));
		} else {
			downloadBadge.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Tries one silent login with the saved username and password. It runs only if initialization
	 * succeeded, no session id exists, the saved login type is the platform's own account type,
	 * and the save-password box was checked.
	 */
	private void autoLogin() {
		if (!CwPlatform.getInstance().isInitSuc()) {
			Logger.debug(TAG, "初始化失败，不再自动登录");
			return;
		}
		// 已有登录信息，不再自动登录
		if (!StringUtils.isEmpty(UserSession.getLoginInfo(this).getSessionId())) {
			Logger.debug(TAG, "已经登录，不再自动登录");
			skipAutoLogin = true;
			return;
		}

		// 自动登录
		String loginTypeStr = SharedPrefs.getInstance(this).getString(
				"login_type", "none");
		// A missing key reads as "none" and goes on to the type check below.
		if (StringUtils.isEmpty(loginTypeStr)) {
			Logger.debug(TAG, "上次登录" + loginTypeStr + "，不再自动登录");
			return;
		}

		ResponseLogin.Type loginType = ResponseLogin.Type
				.fromString(loginTypeStr);
		// 如果上次是用畅玩账号登录进来就启动自动登录
		if (ResponseLogin.Type.chuangwan.equals(loginType)) {
			// 是否勾选框，是否保存密码
			boolean isSave = SharedPrefs.getInstance(this).getBoolean(
					"isSave", false);
			// 如果之前勾选框选中了保存，则认为回话已保存
			if (isSave) {
				final String pwd = SharedPrefs.getInstance(this).getString(
						"password", "");
				final String username = SharedPrefs.getInstance(this).getString(
						"username", "");
				// 服务器id，默认是0
				final String serverId = SharedPrefs.getInstance(this).getString(
						"appserver_id", "0");
				// Both values must be non-empty; the password cleared after a wrong-password
				// failure therefore stops later automatic attempts.
				if (!StringUtils.isEmpty(username)
						&& !StringUtils.isEmpty(pwd)) {
					if (progressDialog != null) {
						progressDialog.show();
					}
					PayLogic.login(PlatformActivity.this,
							username, pwd, serverId, 0, new ResponseCallback() {
								@Override
								public void onSuccess(BaseResponse response) {
									// On success the username is added to the stored login info,
									// and tab_log_change is sent; onRefresh handles it by
									// rebuilding the tabs on the UI thread.
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									ResponseLogin wePlayLogin = UserSession
											.getLoginInfo(PlatformActivity.this);
									wePlayLogin.setUsername(username);
									UserSession.saveLoginInfo(
											PlatformActivity.this,
											wePlayLogin);
									RefreshEventManager
											.notifyRefresh(RefreshEventManager.RefreshType.tab_log_change);
								}

								@Override
								public void onFail(final int errorCode,
										String msg) {
									// The failure handling touches the dialog, toast and tabs, so
									// it is posted to the UI thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {

											if (progressDialog.isShowing()) {
												progressDialog.dismiss();
											}

											// A wrong password erases the saved password, shows a
											// toast and moves to the account tab. Any other code
											// is shown through onCreateDialog, with that code as
											// the dialog id.
											if (ErrorCodes.PASSWORD_ERROR == errorCode) {
												SharedPrefs.getInstance(
														PlatformActivity.this)
														.putString(
																"password",
																"");
												Toast.makeText(
														PlatformActivity.this,
														"账号或密码错误.",
														Toast.LENGTH_LONG)
														.show();

												tabHost.setCurrentTab(2);
												selectTab(2);
												RefreshEventManager
														.notifyRefresh(RefreshEventManager.RefreshType.tab_log_err);
											} else {
												showDialog(errorCode);
											}
										}
									});
								}
							});
				}
			}// end isSave
		}// end _chuangwan
	}

	/**
	 * Events may come from any thread, so handling is posted to the UI thread. tab_log_change
	 * clears the tabs before refreshAccountState re-adds them, then sends tip_bind; other types
	 * are ignored.
	 */
	@Override
	public void onRefresh(final RefreshEventManager.RefreshType refreshType) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (refreshType) {
				case tab_recommend:
					resetTabStyles();
					tabHost.setCurrentTabByTag(TAB_RECOMMEND_TAG);
					recommendTab.setBackgroundResource(ResourceIds.DrawableIds.tabBgSelected);
					recommendIcon.setImageResource(ResourceIds.DrawableIds.recommendIconSelected);
					recommendLabel.setTextColor(0xFFFFFFFF);
					break;

				case tab_log_change:
					tabHost.setCurrentTab(0);
					tabHost.clearAllTabs();
					refreshAccountState();
					RefreshEventManager
							.notifyRefresh(RefreshEventManager.RefreshType.tip_bind);
					break;
				case tab_down_count:
					updateDownloadBadge();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Id 0 builds the non-cancelable initialization-failure dialog, which finishes the activity.
	 * Any other id is treated as an error code: its text comes from ErrorCodes.getMessage and its
	 * button only closes the dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder;
		switch (id) {
		case 0:
			builder = new AlertDialog.Builder(this)
					.setIcon(ResourceIds.DrawableIds.dialogIcon)
					.setTitle("提示")
					.setMessage("初始化失败,请稍后尝试.")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									PlatformActivity.this.finish();
								}
							});
			break;
		default: {
			builder = new AlertDialog.Builder(this)
					.setIcon(ResourceIds.DrawableIds.dialogIcon)
					.setTitle("提示")
					.setMessage(ErrorCodes.getMessage(id))
					.setCancelable(true)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
		}
			break;
		}
		return builder.create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to the activity of the current tab, which decides how back and other keys
		// behave.
		return getCurrentActivity().onKeyDown(keyCode, event);
	}
	
	/**
	 * The receiver hears only ACTION_SCREEN_OFF and is unregistered in onDestroy.
	 */
	private void registerScreenReceiver(){
		this.screenOffReceiver = new ScreenOffReceiver();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        
        this.registerReceiver(this.screenOffReceiver, intentFilter);
	}
}
