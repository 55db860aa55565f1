/*
 * Single entry point through which a game drives the SDK. initSDK writes app id, sign key, packet
 * id and server address into AppConfig, hashes app id and key into a term id, and sends a sign
 * check and an init check whose failures and success reach the init listener as CwErrorCode
 * values. The init check's update type chooses between reporting success, opening the forced
 * update screen, or offering an optional update that downloads with Handler-driven progress and
 * installs the APK. Other methods open login, register, account and pay screens, log out, manage
 * the float window and report game data.
 */
package com.cw.platform.open;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cw.platform.activity.AccountSettingActivity;
import com.cw.platform.activity.LoginActivity;
import com.cw.platform.activity.PayCenterActivity;
import com.cw.platform.activity.PayCenterWithNoSelectActivity;
import com.cw.platform.activity.PlRegisterActivity;
import com.cw.platform.activity.UpdateActivity;
import com.cw.platform.activity.VerifyIDActivity;
import com.cw.platform.base.ActivityHelper;
import com.cw.platform.widget.FloatWindow;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.AppUtil;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.Logger;
import com.cw.platform.util.NetworkUtil;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.logic.ActionRouter;
import com.cw.platform.logic.DownloadManager;
import com.cw.platform.logic.PayHelper;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.DownLoad;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class CwPlatform {
	private static final String TAG = Logger.makeTag("CwPlatform");
	/**
	 * Created lazily by getInstance and never reset, so one object serves the whole process.
	 */
	private static CwPlatform instance;

	/**
	 * Listener slots filled by the setters below and read back through getters; initListener has
	 * no setter and is assigned only by initSDK.
	 */
	private CwLoginListener loginListener;
	private CwCallbackListener cancelLogListener;
	private CwCallbackListener logoutListener;
	private CwCallbackListener payResultListener;
	private CwCallbackListener initListener;
	private CwListener payListener;
	/**
	 * False until an init check succeeds with update type 0, 1 or 2; initSDK resets it, so
	 * isInitSuc reflects only the latest initialization.
	 */
	private boolean initSuc = false;
	/**
	 * Only stored and returned here; it stays true until setForceExit changes it.
	 */
	private boolean forceExit = true;

	/**
	 * Set by cwShowFloat and null until a float is shown for a logged-in token, which is why hide
	 * and recycle check it.
	 */
	private FloatWindow floatWindow = null;

	private CwPlatform() {
	}

	/**
	 * 获取CwPlatform实例
	 * 
	 * @return CwPlatform实例
	 */
	public static synchronized CwPlatform getInstance() {
		// The method is synchronized, so two threads cannot both see null and build two instances.
		if (instance == null) {
			instance = new CwPlatform();
		}
		return instance;
	}

	/**
	 * 初始化SDK<br>
	 * 
	 * @param ctx
	 *            应用程序上下文
	 * @param appid
	 *            应用ID
	 * @param signKey
	 *            应用签名
	 * @param debug
	 *            服务器环境
	 * @param packetid
	 *            渠道包ID（assets中未配置时使用）
	 * @param listener
	 *            初始化监听器
	 */
	public void initSDK(final Context ctx, String appid, String signKey, int debug, String packetid,
			CwCallbackListener listener) {
		// Stored before any request starts because the asynchronous callbacks read this field when
		// they answer.
		initListener = listener;
		// Cleared so that a repeated init is not reported as done before its own check succeeds.
		initSuc = false;
		AppConfig.appId = appid;
		AppConfig.signKey = signKey;
		// A non-empty cw_packetid.txt asset wins over the packetid argument; the argument is used
		// only when the asset is missing, unreadable or empty.
		String id = getFromAssets(ctx);
		Logger.debug("initSdk", "id = " + id);
		if (StringUtils.isEmpty(id)) {
			AppConfig.packetId = packetid;
		} else {
			AppConfig.packetId = id;
		}
		Logger.debug("initSdk", "packetid = " + AppConfig.packetId);
		// Debug values 0 to 3 each select a server address; any other value falls back to the same
		// address as 1.
		switch (debug) {
		case 0:
			AppConfig.serverUrl = "http://dev.sdk.game-init.example/SdkInit-Interface/weplay";
			break;
		case 1:
			AppConfig.serverUrl = "http://sdk.game-platform.example/weplay";// 正式地址
			break;
		case 2:
			AppConfig.serverUrl = "http://dev.sdk.game-platform.example/Weplay-Interface/weplay";
			break;
		case 3:
			AppConfig.serverUrl = "http://192.168.1.75:8080/Weplay-Interface/weplay?";
			break;
		default:
			AppConfig.serverUrl = "http://sdk.game-platform.example/weplay";
			break;
		}
		// 签名为 appId|signKey 的MD5十六进制串
		StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.appId).append("|").append(AppConfig.signKey);
		try {
			MessageDigest mdTest = MessageDigest.getInstance("MD5");
			mdTest.update(sb.toString().getBytes("UTF-8"));
			byte[] htem = mdTest.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < htem.length; i++) {
				// Masking to 0xFF and OR-ing 0xFFFFFF00 always yields eight hex digits, so
				// substring(6) keeps two zero-padded ones: byte 0x0A gives ffffff0a, then 0a.
				buf.append(Integer.toHexString(htem[i] & 0XFF | 0XFFFFFF00).substring(6));
			}
			String termId = buf.toString();
			// Both requests start without waiting for each other, so initListener can hear a
			// failure from the sign check as well as a separate result from the init check.
			verifyAppSign(ctx, termId);
			checkUpdate(ctx, termId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void verifyAppSign(Context ctx, String termId) {
		// Only failures are acted on here; success is ignored and the init result comes from
		// checkUpdate.
		PayLogic.verifySign(ctx, termId, new ResponseCallback() {
			@Override
			public void onSuccess(BaseResponse response) {
			}

			@Override
			public void onFail(int status, String errMsg) {
				// prepare gives this thread a Looper before the listener runs, and loop at the end
				// keeps the thread dispatching messages, so this callback does not return until
				// that Looper is quit.
				Looper.prepare();
				if (initListener != null) {
					// Auth failure maps to CW_OAUTH_FAIL, timeout to CW_SERVER_BUSY, and server or
					// network error to CW_NETWORK_ERROR; any other status sends no callback.
					if (ErrorCodes.ERROR_AUTH_FAIL == status) {
						initListener.callback(CwErrorCode.CW_OAUTH_FAIL);
					} else if (ErrorCodes.ERROR_TIMEOUT == status) {
						initListener.callback(CwErrorCode.CW_SERVER_BUSY);
					} else if (ErrorCodes.ERROR_SERVER == status || ErrorCodes.ERROR_NETWORK == status) {
						initListener.callback(CwErrorCode.CW_NETWORK_ERROR);
					}
				}
				Looper.loop();
			}
		});
	}

	/**
	 * Assigned by downloadUpdate when the progress dialog is built, then updated by the handler in
	 * checkUpdate as download messages arrive.
	 */
	private ProgressBar progressBar;
	private TextView progressText;

	private void checkUpdate(final Context ctx, final String termId) {
		PayLogic.checkInit(ctx, termId, new ResponseCallback() {
			@Override
			public void onSuccess(BaseResponse response) {
				// The no-argument Handler below binds to the current thread's Looper, so one must
				// be prepared first; Looper.loop at the end then dispatches its messages and
				// blocks this callback.
				Looper.prepare();
				// Resource ids must be loaded before the dialogs and the progress layout below
				// look them up.
				ResourceIds.init(ctx);

				// Receives DownloadManager messages once downloadUpdate registers it, updating the
				// progress views and installing the file when the download finishes.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case DownloadManager.MSG_PROGRESS: // 下载进度
							DownLoad down = (DownLoad) msg.obj;
							// Set first to the raw byte count, then rescaled below once a total
							// size is known.
							progressBar.setProgress((int) down.getCurrentSize());
							if (down.getTotalSize() > 0L) {
								progressBar.setMax((int) down.getTotalSize());
								// With 250 of 1000 bytes, max becomes 1000, fraction 0.25 and
								// progress 250.
								float fraction = (float) down.getCurrentSize() / down.getTotalSize();
								progressBar.setProgress((int) (progressBar.getMax() * fraction));
								// Rounds to one decimal place: 1 of 3 bytes gives 333.33, rounded
								// to 333, shown as 33.3%.
								progressText.setText((Math.round(fraction * 1000) / 10F) + "%");
							} else {
								// An unknown or zero total shows 0.0% instead of dividing by zero.
								progressBar.setProgress(0);
								progressText.setText("0.0%");
							}
							break;
						case DownloadManager.MSG_FINISH: // 下载完成
							DownLoad finished = (DownLoad) msg.obj;
							progressBar.setProgress(progressBar.getMax());
							progressText.setText("100.0%");
							String fileName = DownloadManager.getFileName(finished);
							// The finished file is looked up by name in the download directory and
							// installed only if it still exists.
							File file = new File(AppConfig.DOWNLOAD_DIR + System.getProperty("file.separator") + fileName);
							if (file.exists()) {
								AppUtil.installApk(ctx, file.getPath());
							} else {
								Logger.debug("install", "安装文件已不存在.");
							}
							break;
						default:
							break;
						}
					}
				};
				
				/** 获取支持的所有支付方式 */
				loadPayTypes(ctx);
				
				// updateType from the stored init info picks the path; any value other than 0, 1
				// or 2 leaves initSuc false and sends no callback.
				UserSession session = UserSession.getInitInfo(ctx);
				switch (session.getUpdateType()) {
				case 0: // 不需要升级
					initSuc = true;
					// A pay selection flag above zero enables the pay type choice screen that
					// startPayActivity opens.
					AppConfig.paySelectEnabled = session.getPaySelectFlag() > 0 ? true : false;
					if (initListener != null) {
						initListener.callback(CwErrorCode.CW_SUCCESS);
					}
					break;
				case 1: // 强制升级
					// Marked done but initListener is not called; the forced update screen takes
					// over from here.
					initSuc = true;
					Intent intent = new Intent(ctx, UpdateActivity.class);
					Bundle extras = new Bundle();
					extras.putString("context", "");
					intent.putExtras(extras);
					ctx.startActivity(intent);
					break;
				case 2: // 非强制升级
					initSuc = true;
					// The dialog cannot be dismissed: the positive button (update later) reports
					// success, and the negative button (update now) goes on to the download path.
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
							.setIcon(ResourceIds.drawable.dialogIcon)
							.setTitle("提示")
							.setMessage(UserSession.getInitInfo(ctx).getUpdateMessage())
							.setCancelable(false)
							.setPositiveButton("稍后升级", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The flag is read from init info only when the player
									// postpones, and success is reported only after this choice.
									AppConfig.paySelectEnabled = UserSession.getInitInfo(ctx).getPaySelectFlag() > 0 ? true : false;
									if (initListener != null) {
										initListener.callback(CwErrorCode.CW_SUCCESS);
									}
								}
							})
							.setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									showUpdateDialog(ctx, handler);
								}
							});
					builder.create().show();
					break;
				default:
					break;
				}
				Looper.loop();
			}

			@Override
			public void onFail(int status, String errMsg) {
				Looper.prepare();
				// Auth failure gives CW_OAUTH_FAIL, timeout or busy server CW_SERVER_BUSY, and
				// every other status, server and network errors included, CW_NETWORK_ERROR.
				if (initListener != null) {
					if (ErrorCodes.ERROR_AUTH_FAIL == status) {
						initListener.callback(CwErrorCode.CW_OAUTH_FAIL);
					} else if (ErrorCodes.ERROR_TIMEOUT == status || ErrorCodes.ERROR_SERVER_BUSY == status) {
						initListener.callback(CwErrorCode.CW_SERVER_BUSY);
					} else {
						if (ErrorCodes.ERROR_SERVER == status || ErrorCodes.ERROR_NETWORK == status) {
							initListener.callback(CwErrorCode.CW_NETWORK_ERROR);
						} else {
							initListener.callback(CwErrorCode.CW_NETWORK_ERROR);
						}
					}
				}

				Looper.loop();
			}
		});
	}

	/**
	 * 登录、注册
	 * 
	 * @param ctx
	 *            应用程序上下文
	 */
	public void cwLoginView(Context ctx) {
		Intent intent = new Intent();
		// NEW_TASK lets a non-activity context start the screen; CLEAR_TOP brings an existing
		// login screen back to the top instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ctx, LoginActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 注册
	 * 
	 * @param ctx
	 *            应用程序上下文
	 */
	@Deprecated
	public void cwRegisterView(Context ctx) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(ctx, PlRegisterActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 登出
	 * 
	 * @param ctx
	 *            应用程序上下文
	 */
	public void cwLogout(Context ctx) {
		// The server logout is fire-and-forget; the local session is cleared and all screens are
		// finished whether the request succeeds or login info exists at all.
		if (UserSession.getLoginInfo(ctx) != null) {
			PayLogic.logout(ctx, UserSession.getLoginInfo(ctx).getUid(), UserSession.getLoginInfo(ctx).getToken(), new ResponseCallback() {
				@Override
				public void onSuccess(BaseResponse response) {
				}

				@Override
				public void onFail(int status, String errMsg) {
				}
			});
		}
		UserSession.clearLogin(ctx);
		ActivityHelper.finishAll();
	}

	/**
	 * 释放资源
	 * 
	 * @param ctx
	 *            应用程序上下文
	 * @param releaseResListener
	 *            回调监听
	 */
	public void releaseRes(Context ctx, CwCallbackListener releaseResListener) {
		if (UserSession.getLoginInfo(ctx) != null) {
			PayLogic.logout(ctx, UserSession.getLoginInfo(ctx).getUid(), UserSession.getLoginInfo(ctx).getToken(), new ResponseCallback() {
				@Override
				public void onSuccess(BaseResponse response) {
				}

				@Override
				public void onFail(int status, String errMsg) {
				}
			});
		}
		// Success is reported at once, without waiting for the logout request to answer.
		if (releaseResListener != null) {
			releaseResListener.callback(CwErrorCode.CW_SUCCESS);
		}
		ActivityHelper.finishAll();
	}

	/**
	 * 进入用户中心
	 * 
	 * @param ctx
	 *            应用程序上下文
	 */
	public void enterCwPlatformView(Context ctx) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ctx, AccountSettingActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 进入充值中心
	 * 
	 * @param ctx
	 *            应用程序上下文
	 * @param serverId
	 *            游戏服务器
	 * @param customInfo
	 *            自定义信息
	 * @param charge
	 *            充值金额
	 * @param productTitle
	 *            商品名称
	 */
	public void enterPayCenterView(final Context ctx, final String serverId, final String customInfo, final int charge,
			final String productTitle) {
		// && binds tighter than ||, so PayHelper is initialized only for the two app id and packet
		// id pairs tested here.
		if (AppConfig.appId.equals("10000") && AppConfig.packetId.equals("10000")
				|| AppConfig.appId.equals("10001") && AppConfig.packetId.equals("10000")) {
			PayHelper.getInstance().init(ctx);
		}

		// The callback ignores its status code and starts the pay screen whenever ActionRouter
		// invokes it.
		ActionRouter.route(ctx, VerifyIDActivity.sourcePay, new CwCallbackListener() {
			@Override
			public void callback(int statusCode) {
				startPayActivity(ctx, serverId, customInfo, charge, productTitle);
			}
		});
	}

	/** 启动充值界面 */
	private void startPayActivity(Context ctx, String serverId, String customInfo, int charge, String productTitle) {
		Intent intent = new Intent();

		// paySelectEnabled comes from the init check; with it the player picks a pay type, and
		// without it the no-select screen also receives the product title.
		if (AppConfig.paySelectEnabled) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(ctx, PayCenterActivity.class);
			// Concatenating an empty string passes a String extra, and a null serverId becomes the
			// text null.
			intent.putExtra("server_id", serverId + "");
			intent.putExtra("custom_info", customInfo);
			intent.putExtra("charge", charge);
			ctx.startActivity(intent);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(ctx, PayCenterWithNoSelectActivity.class);
			intent.putExtra("server_id", serverId + "");
			intent.putExtra("custom_info", customInfo);
			intent.putExtra("charge", charge);
			intent.putExtra("product_title", productTitle);
			ctx.startActivity(intent);
		}
	}

	/**
	 * 显示充点浮标
	 * 
	 * @param ctx
	 *            应用程序上下文
	 */
	public void cwShowFloat(Context ctx) {
		// The float is shown only for a non-empty login token, and floatShowing is set before the
		// window is fetched.
		if (!StringUtils.isEmpty(UserSession.getLoginInfo(ctx).getToken())) {
			AppConfig.floatShowing = true;
			floatWindow = FloatWindow.getInstance(ctx);
			if (floatWindow != null) {
				floatWindow.show();
			}
		}
	}

	/**
	 * 隐藏充点浮标
	 */
	public void cwHideFloat() {
		// The flag is cleared even when no window was ever shown.
		AppConfig.floatShowing = false;
		if (floatWindow != null) {
			floatWindow.hide();
		}
	}

	/**
	 * 回收充点浮标
	 */
	public void cwRecycleFloat() {
		// The reference is kept after recycling, so a later hide still reaches the same object.
		if (floatWindow != null) {
			floatWindow.recycle();
		}
	}

	/**
	 * 注册登录监听<br>
	 * 
	 * @param listener
	 *            登录监听回调类{@link com.cw.platform.open.CwLoginListener
	 *            CwLoginListener}
	 */
	public void setLoginListener(CwLoginListener listener) {
		this.loginListener = listener;
	}

	public CwLoginListener getLoginListener() {
		return loginListener;
	}

	public CwCallbackListener getCancelLogListener() {
		return cancelLogListener;
	}

	public void setCancelLogListener(CwCallbackListener cancelLogListener) {
		this.cancelLogListener = cancelLogListener;
	}

	public CwCallbackListener getLogoutListener() {
		return logoutListener;
	}

	public void setLogoutListener(CwCallbackListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public CwCallbackListener getPayResultListener() {
		return payResultListener;
	}

	public void setPayResultListener(CwCallbackListener payResultListener) {
		this.payResultListener = payResultListener;
	}

	public boolean isInitSuc() {
		return initSuc;
	}

	public boolean isForceExit() {
		return this.forceExit;
	}

	public void setForceExit(boolean forceExit) {
		this.forceExit = forceExit;
	}

	private void downloadUpdate(final Context ctx, final Handler handler) {
		// The handler is registered before start so that the first progress messages already reach
		// it.
		DownloadManager.getInstance().setHandler(handler);
		DownLoad down = new DownLoad();
		// A fixed id of 1 and the update URL from the stored init info describe the single update
		// download.
		down.setId(1L);
		down.setUrl(UserSession.getInitInfo(ctx).getUpdateUrl());
		down.setDownType(DownLoad.DownType.wait);
		DownloadManager.getInstance().start(down, ctx);

		// The views are kept in fields because the handler built in checkUpdate updates them.
		View view = LinearLayout.inflate(ctx, ResourceIds.layout.updateProgress, null);
		progressBar = (ProgressBar) view.findViewById(ResourceIds.id.progressBar);
		progressText = (TextView) view.findViewById(ResourceIds.id.progressText);

		new AlertDialog.Builder(ctx).setTitle("更新中").setView(view).setIcon(ResourceIds.drawable.dialogIcon)
				.setCancelable(false)
				.setNegativeButton(ctx.getString(ResourceIds.string.cancelDownload), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling the download also exits the app through exitApp.
						DownloadManager.getInstance().cancel(null);
						exitApp(ctx);
					}
				}).create().show();
	}

	private void showUpdateDialog(final Context ctx, final Handler handler) {
		// An empty update URL cannot be downloaded, so the player is told and the only button
		// exits the game.
		if (!StringUtils.isEmpty(UserSession.getInitInfo(ctx).getUpdateUrl())) {
			// On Wi-Fi the download starts at once; on any other network the player first has to
			// confirm data charges.
			if (ConnectivityManager.TYPE_WIFI == NetworkUtil.getNetworkType(ctx)) {
				downloadUpdate(ctx, handler);
			} else {
				new AlertDialog.Builder(ctx)
						.setIcon(ResourceIds.drawable.dialogIcon)
						.setTitle("提示")
						.setMessage(
								"当前不是WIFI网络，更新游戏将产生流量费用（具体资费情况请咨询当地运营商），确认继续下载吗？")
						.setCancelable(false)
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								exitApp(ctx);
							}
						})
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								downloadUpdate(ctx, handler);
							}
						}).create().show();
			}
		} else {
			Toast.makeText(ctx, "下载地址出错.", Toast.LENGTH_SHORT).show();

			new AlertDialog.Builder(ctx).setIcon(ResourceIds.drawable.dialogIcon).setTitle("提示")
					.setMessage("点击确定后将会退出游戏.").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							exitApp(ctx);
						}
					}).create().show();
		}
	}

	@SuppressWarnings("deprecation")
	private void exitApp(Context ctx) {
		// Above API level 7 the home screen is brought up and the process ends with System.exit;
		// older versions use the deprecated restartPackage instead.
		if (Build.VERSION.SDK_INT > 7) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			System.exit(0);
		} else {
			final ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(ctx.getPackageName());
		}
	}

	public CwCallbackListener getInitListener() {
		return initListener;
	}

	public CwListener getPayListener() {
		return payListener;
	}

	public void setPayListener(CwListener payListener) {
		this.payListener = payListener;
	}

	/**
	 * 采集游戏数据
	 * 
	 * @param ctx
	 *            应用程序上下文
	 * @param data_type
	 *            采集类型
	 * @param serverid
	 *            所选服务器ID
	 * @param rolename
	 *            角色名称
	 * @param rolelevel
	 *            角色等级
	 * @param extend
	 *            扩展数据
	 */
	public void collectGameData(Context ctx, int data_type, String serverid, String rolename, String rolelevel,
			String extend) {
		// Uid and token come from the stored login info; the result is only logged.
		PayLogic.collectGameData(ctx, UserSession.getLoginInfo(ctx).getUid(), UserSession.getLoginInfo(ctx).getToken(), data_type, serverid + "",
				rolename, rolelevel, extend, new ResponseCallback() {
					@Override
					public void onSuccess(BaseResponse response) {
						Logger.debug("platform", "collect game data suc.");
					}

					@Override
					public void onFail(int status, String errMsg) {
						Logger.debug("platform", "collect game data err." + ErrorCodes.getMessage(status));
					}
				});
	}

	public String getFromAssets(Context ctx) {
		String result = "";
		String fileName = "cw_packetid.txt";
		try {
			InputStreamReader inputReader = new InputStreamReader(ctx.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				result += line;
			}
			bufReader.close();
		} catch (Exception e) {
			Logger.debug("initSdk", "Could not find " + fileName);
			result = "";
		}
		return result;
	}

	/**
	 * Returns the host app's versionName, or an empty string if the package lookup fails.
	 */
	public String getVersion(Context ctx) {
		String version = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/** 获取支持的支付方式 */
	private void loadPayTypes(Context context){
		// Only the outcome is logged; nothing waits for this request.
		PayLogic.getPayTypeList(context, new ResponseCallback() {
			@Override
			public void onSuccess(BaseResponse response) {
				Logger.debug(TAG,"onInitSuccess getPayTypeList success!");
			}

			@Override
			public void onFail(int status, String errMsg) {
				Logger.e(TAG,"onInitSuccess getPayTypeList failed!");
			}
		});
	}
}
