/*
 * Adapts the Tencent YSDK to the SdkOfThirdPartner contract. Lifecycle calls go to YSDKApi. Login
 * either reuses cached tokens or a cloud-game free-login record, or starts a YSDK QQ/WX login
 * whose result arrives in YSDKCallback.OnLoginNotify. A successful Tencent login is passed to
 * SuperSdkUtil.unionLogin before the game's listener hears of it. Payment queries the balance
 * through TencentService, shows TxPayActivity, then either recharges the shortfall with
 * YSDKApi.recharge or submits the result at once; OnPayNotify and uploadPayResult report the
 * outcome. The shared tencentlogininfo carries the tokens that pay and union login need, and is
 * cleared on switch, cancel and failure. onCreate registers the YSDK listeners and init stores
 * responseInit and initInfo, which login and pay later read.
 */
package cn.mibetia.supersdk.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.channel.UI.SizeUtils;
import cn.mibetia.supersdk.channel.UI.StringUtil;
import cn.mibetia.supersdk.channel.open.LogUtil;
import cn.mibetia.supersdk.channel.open.ResponseInit;
import cn.mibetia.supersdk.channel.open.ResponseOrder;
import cn.mibetia.supersdk.channel.open.SdkOfThirdPartner;
import cn.mibetia.supersdk.channel.open.SuperCode;
import cn.mibetia.supersdk.channel.open.SuperSdkUtil;
import cn.mibetia.supersdk.channel.open.SuperUnionLoginListener;
import cn.mibetia.supersdk.channel.open.TencentService;
import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.channel.utils.JsonUtil;
import cn.mibetia.supersdk.channel.utils.NinePatchUtils;
import cn.mibetia.supersdk.channel.utils.ResourceUtils;
import cn.mibetia.supersdk.channel.utils.SPUtil;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.status.ResultCode;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;

import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a single shared instance obtained through getInstance; most state lives in instance
 * fields that the inner listener classes read and write directly.
 */
public class SuperThirdSdkTencentMSDK extends SdkOfThirdPartner {



	private static String TAG = SuperThirdSdkTencentMSDK.class.getSimpleName();

	/**
	 * Replaced on every login call with a new TencentThirdLoginListen, which turns a kind code
	 * into a cancel, a WX login or a QQ login; being protected static it is reachable without the
	 * instance.
	 */
	protected static TencentLoginPlatormKindListen tencentLoginListen;

	/**
	 * Assigned in init; its callback has an empty body, so calls through it have no effect.
	 */
	protected static TencentAntListen tencentAntListen;

	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static SuperThirdSdkTencentMSDK instance;

	/**
	 * True while an anti-addiction dialog or web popup is on screen; executeInstruction drops new
	 * instructions while it is set, and the popup's button resets it through
	 * changeExecuteState(false).
	 */
	private static boolean mAntiAddictExecuteState = false;

	/**
	 * Set by pay and read by TencentPayListener, uploadPayResult and OnPayNotify, so it always
	 * refers to the listener of the latest pay call.
	 */
	private SuperPayListener superPayListener;


	/**
	 * Returns the wrapping listener created by the first login call, or null before any login.
	 */
	public SuperLoginListener getSuperLoginListener() {
		return superLoginListener;
	}



	/**
	 * Sent as the partner type string in every uploadPayResult call, whatever the ad channel.
	 */
	private int cpTypeTencent2 = 1053;

	/**
	 * Partner id for any ad channel not matched by getThirdType.
	 */
	private int  cpTypeTencent3 = 1070;

	private int  cpTypeTencentY = 1519;

	private int  cpTypeZhuoWanY = 1535;

	private int  cpTypeTencentZF = 1550;

	/**
	 * Read from the SHOW_DEBUG_ICON meta value; onResume shows the YSDK debug icon only when it is
	 * true.
	 */
	boolean debugIcon = false;

	/**
	 * Only logged; the pay environment itself is kept in tencentPayEnv.
	 */
	private String tencent_env = "release";

	/**
	 * 0 for the test environment, 1 for release; it is added to 30 (WX) or 40 (QQ) to form the
	 * upload platform, so a release QQ login uploads 41 and a test WX login uploads 30.
	 */
	private int tencentPayEnv = 1;

	private InitInfo initInfo = null;

	/**
	 * 1 when InitInfo debug mode is 0, otherwise 2; used as the recharge zone id and sent as the
	 * environment string to TencentService.
	 */
	private int ewanEnv = 2;

	/**
	 * Result of the latest balance query, or 0 when the query failed; TencentPayListener subtracts
	 * it from the price to find the shortfall.
	 */
	public int balance = 0;

	/**
	 * Current Tencent session tokens; null before a login result, after onCreate, and after
	 * switch, cancel or failure, which makes getBalance refuse to pay.
	 */
	private TencentLoginInfo tencentlogininfo = null;

	/**
	 * Activity of the latest pay call; uploadPayResult posts its listener calls to this activity's
	 * UI thread.
	 */
	private Activity payAct;

	/**
	 * Handed to TxPayActivity, which reports the user's choice back through its callback.
	 */
	private TencentPayListener tencentPayListener = new TencentPayListener();

	/**
	 * Pay request of the latest pay call, read when the pay activity answers and when the result
	 * is submitted.
	 */
	private PayInfo mPayInfo = null;

	/**
	 * Created once by the first login call; every login result in this class goes through it, and
	 * each of its methods clears doLogin before forwarding to gameLoginListener.
	 */
	private SuperLoginListener superLoginListener = null;

	/** The game's listener of the latest login call, which superLoginListener forwards to. */
	private SuperLoginListener gameLoginListener;

	/**
	 * 0 until getThirdPartnerId first runs, then holds the cached partner id.
	 */
	private int mThirdType = 0;

	/**
	 * Kept across collectData calls: only data types 1 and 2 replace it, so other types reuse the
	 * last create time.
	 */
	private String mStringCreateTime = "";


    /**
     * Activity of the latest login call; YSDK and union-login callbacks post their UI work to it
     * and skip that work while it is null.
     */
    private Activity loginAct;

    /**
     * Set by onCreate and only read for logging.
     */
    private Activity createAct;

	/**
	 * Set when login takes the normal path; OnLoginNotify runs union login on a successful login
	 * only while it is true, and every forwarded login result clears it.
	 */
	boolean doLogin = false;

	boolean autoLogin = false;

	/**
	 * Set by init; its rate and currency convert prices to game coins during payment.
	 */
	private ResponseInit responseInit;

	private boolean testAntiFlag = false;

    private static final boolean mShouldMockFreeLogin=true;


    /**
     * True only when the TX3 meta value is exactly "true".
     */
    private boolean isTypeTencent3 = false;


	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static  synchronized SuperThirdSdkTencentMSDK getInstance() {
		if (instance == null) {
			instance = new SuperThirdSdkTencentMSDK();
		}
		return instance;
	}


	/**
	 * Maps the ad channel string to a partner id: "adv_txy" gives 1519, "adv_zwy" 1535, "adv_txzf"
	 * 1550, and any other value 1070.
	 */
	private int getThirdType(){
		int thirdtype = 0;
		if(SuperThirdSdk.getAdvChannel().equals("adv_txy")){
			Log.i(TAG, "cpTypeTencentY------------------");
			thirdtype = cpTypeTencentY;
		}else if(SuperThirdSdk.getAdvChannel().equals("adv_zwy")){
			Log.i(TAG, "cpTypeZWY------------------");
			thirdtype = cpTypeZhuoWanY;
		}else if(SuperThirdSdk.getAdvChannel().equals("adv_txzf")){
			Log.i(TAG, "cpTypeTXZF------------------");
			thirdtype = cpTypeTencentZF;
		}else{
			Log.i(TAG, "cpTypeTencent3------------------");
			thirdtype =  cpTypeTencent3;
		}
		return  thirdtype;
	}


	@Override
	public int getThirdPartnerId() {
		Log.i(TAG, "getThirdPartnerId in.");
		// Computed only on the first call while mThirdType is still 0; for "adv_zwy" the first
		// call stores 1535 and later calls return it directly.
		mThirdType = (mThirdType == 0) ? getThirdType() : mThirdType;
		Log.i(TAG, "retrun Type:"+mThirdType);
		return mThirdType;
	}

	@Override
	public String getThirdPartnerName() {
		// Uses the same channel tests as getThirdType, so each partner id pairs with one name, and
		// any other channel falls back to "TX3".
		String partnerName ;
		if(SuperThirdSdk.getAdvChannel().equals("adv_txy")){
			LogUtil.i(TAG, " Partner name TencentY------------------");
			partnerName = "TXY";
		}else if(SuperThirdSdk.getAdvChannel().equals("adv_zwy")){
			LogUtil.i(TAG, " Partner name ZWY------------------");
			partnerName = "ZWY";
		}else if(SuperThirdSdk.getAdvChannel().equals("adv_txzf")){
			LogUtil.i(TAG, " Partner name TXZF------------------");
			partnerName = "TXZF";
		}else{
			LogUtil.i(TAG, " Partner name Tencent3------------------");
			partnerName = "TX3";
		}
		return partnerName;
	}

	/**
	 * Set once YSDK has been initialised in onCreate; onPause and onResume forward to YSDK only
	 * after that.
	 */
	private boolean mPermissionSuccess = false;

	/**
	 * True only when the EWAN_SUPERSDK_REQUEST_READ_PHONE_STATE meta value is exactly "true";
	 * decides whether onCreate asks for READ_PHONE_STATE before initialising YSDK.
	 */
	private boolean needReqPermission = false;

	@Override
	public void collectData(Activity act, CollectInfo mCollectInfo) {
		LogUtil.i(TAG, "collectData ---- ");
		LogUtil.i(TAG, "CollectInfo DataType = " + mCollectInfo.getDataType());
		LogUtil.i(TAG, "CollectInfo Serverid = " + mCollectInfo.getServerId());
		LogUtil.i(TAG, "CollectInfo ServerName = " + mCollectInfo.getServerName());
		LogUtil.i(TAG, "CollectInfo RoleId = " + mCollectInfo.getRoleId());
		LogUtil.i(TAG, "CollectInfo Rolename = " + mCollectInfo.getRoleName());
		LogUtil.i(TAG, "CollectInfo RoleLevel = " + mCollectInfo.getRoleLevel());
		Log.i(TAG, "CollectInfo getExtraParams = " + mCollectInfo.getExtraParams());
		// Only these two data types carry a "createtime" extra; other types keep the value stored
		// by an earlier call.
		if (mCollectInfo.getDataType() == 2 || mCollectInfo.getDataType() == 1) {
			mStringCreateTime = mCollectInfo.getExtraParams().get("createtime");
		}
		Log.i(TAG, "StringCTime :" + mStringCreateTime);
		// Whole-second division: "1700000000123" becomes 1700000000; a missing or non-numeric
		// value leaves 0.
		long creatTime = 0 ;
		try {
			creatTime = Long.parseLong(mStringCreateTime) / 1000;
		} catch (NumberFormatException e) {
			Log.i(TAG,"long parse errr:"+e);
		}
		Log.i(TAG, "createtime："+creatTime);
		Log.i(TAG, "YSDK Collect Data.");
		YSDKApi.reportGameRoleInfo(mCollectInfo.getServerId(),
				mCollectInfo.getServerName(), mCollectInfo.getRoleId(),
				mCollectInfo.getRoleName(), creatTime,
				mCollectInfo.getRoleLevel(), -1, null);
	}

	@Override
	public void enterPlatform(Activity act) {
		LogUtil.i(TAG, "enterPlatform ---- ");
		String aTeQuan = ManifestInfo.getMetaValue(act, "ATEQUAN");
		LogUtil.i(TAG, "aTeQuan = " + aTeQuan);
		if (aTeQuan != null && aTeQuan.equals("true")) {
			Log.i(TAG, "entry aTeQuan！ ");
			ImmersiveIconApi.getInstance().performFeature("transform");
		} else {
			LogUtil.i(TAG, "exit aTeQuan！");
		}
	}

	@Override
	public void entryThirdNearbyUser(Context ctx, SuperNearbyUserListener listener) {
		LogUtil.i(TAG, "entryThirdNearbyUser ---- ");
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "entry tx bbs");
				ImmersiveIconApi.getInstance().performFeature("bbs");
			}
		});

	}

	@Override
	public void enterShareBoardView(Context ctx, int shareType, String uri, SuperShareListener mShareListener) {

	}

	@Override
	public void exit(Activity act) {
		LogUtil.i(TAG, "exit ---------- ");
		YSDKApi.setAntiAddictGameEnd();
	}

	@Override
	public boolean isHasPlatform() {
		LogUtil.i(TAG, "isHasPlatform = false");
		return true;
	}

	@Override
	public boolean isHasShareBoard() {
		return false;
	}

	@Override
	public boolean isHasSwitchAccount() {
		LogUtil.i(TAG, "isHasSwitchAccount = true");
		return true;
	}

	@Override
	public boolean isHasThirdNearbyUser() {
		return true;
	}

	/**
	 * A tencent_env meta value of exactly "0" selects test mode with pay environment 0; any other
	 * value, or none, selects release with 1.
	 */
	private void initTencentEnv(Context ctx) {
		String env = ManifestInfo.getMetaValue(ctx, "tencent_env");
		String debugIconStr = ManifestInfo.getMetaValue(ctx, "SHOW_DEBUG_ICON");
		if (debugIconStr != null && debugIconStr.equals("true"))
			debugIcon = true;
		else
			debugIcon = false;

		if (env != null && env.equals("0")) {
			tencent_env = "test";
			tencentPayEnv = 0;
		}else {
			tencent_env = "release";
			tencentPayEnv = 1;
		}
		LogUtil.i(TAG, "tencent_env = " + tencent_env);
	}

	/**
	 * Cycle counters changed only by testAnti.
	 */
	static int type = 2;
	static int modal = 0;

	/**
	 * Each call advances type through 3, 1, 2, 3, 1 and so on from its start of 2, flipping modal
	 * between 0 and 1 each time it wraps from 4 to 1; the switch branches take no action.
	 */
	private void testAnti(Activity act){
		type++;
		if (type == 4){
			Log.i(TAG, "type change");
			type = 1;
			if (modal == 1){
				Log.i(TAG, "type change");
				modal = 0;
			}else {
				modal = 1;
			}
		}
		switch (type) {
		case 1:

			break;
		case 2:

			break;
		case 3:

			break;
		default:
			break;
		}
	}

	@Override
	public void init(Activity act, InitInfo mInitInfo,SuperInitListener mSuperInitListener) {
		LogUtil.i(TAG, "init ------");
		responseInit = mInitInfo.getResponseInit();
		LoadResources.init(act);
		initTencentEnv(act);
		initInfo = mInitInfo;
		if(initInfo!=null){
			if(initInfo.getDebugMode()==0){
				ewanEnv = 1;
			}else{
				ewanEnv =2;
			}
		}else{
			ewanEnv = 2;
		}
	    if (mSuperInitListener!=null){
	      LogUtil.i(TAG, "init onSuccess---");
	      mSuperInitListener.onSuccess();
	    }
		tencentAntListen = new TencentAntListen();
	}

	/**
	 * True only when the LOGIN_NEW_UI meta value is exactly "true"; chooses the popup window over
	 * ThirdMSDKLoginActivity.
	 */
	private boolean loginNewUI = false;

	/**
	 * True unless the REAL_NAME_WINDOW meta value is exactly "false"; while true, a 3103 login
	 * flag waits for the real-name window to close instead of failing the login.
	 */
	private boolean realNameWindowListenFlag = true;

	/**
	 * Shows a centred 300 by 220 dp popup with QQ and WX buttons; each button dismisses the popup
	 * before starting the YSDK login, whose result arrives in OnLoginNotify.
	 */
	private void loginPopWindow(final Activity act){
		View v = View.inflate(act, ResourceUtils.getLayoutResourceId(act,"sp_tx_login_pop_window_layout"), null);
		int qqbtnID = ResourceUtils.getIdResourceId(act,"qq_login_btn");
		int wxbtnID = ResourceUtils.getIdResourceId(act,"wx_login_btn");
		Button qqlogin = (Button)v.findViewById(qqbtnID);
		Button wxlogin = (Button)v.findViewById(wxbtnID);
		int w = SizeUtils.dp2px(act, 300);
		int h = SizeUtils.dp2px(act, 220);
		final PopupWindow popupWindow = new PopupWindow(v,w,h);
		popupWindow.setTouchable(true);
		// Touches outside the popup do not dismiss it, so the user must pick a platform.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		qqlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				YSDKApi.login(ePlatform.QQ);
			}
		});
		wxlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				YSDKApi.login(ePlatform.WX);
			}
		});
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}


	@Override
	public void login(final Activity act,final SuperLoginListener listener) {
		LogUtil.i(TAG, "login------");
		// The activity and game listener are replaced on each call, so results go to the latest
		// caller.
		loginAct = act;
		autoLogin = false;
		gameLoginListener = listener;
		// The wrapper is built only once; later calls change only gameLoginListener, which the
		// wrapper reads at callback time.
		if (superLoginListener == null){
			superLoginListener = new SuperLoginListener() {
				@Override
				public void onLoginSuccess(SuperLogin loginInfo) {
					LogUtil.i(TAG, "login callback on LoginSuccess");
					doLogin = false;
					if (gameLoginListener!=null) {
						gameLoginListener.onLoginSuccess(loginInfo);
					}
				}

				@Override
				public void onLoginFail(String msg) {
					LogUtil.i(TAG, "login callback on LoginFail");
					doLogin = false;
					if (gameLoginListener!=null) {
						gameLoginListener.onLoginFail(msg);
					}
				}

				@Override
				public void onLoginCancel() {
					LogUtil.i(TAG, "login callback on LoginCancel");
					doLogin = false;
					if (gameLoginListener!=null) {
						gameLoginListener.onLoginCancel();
					}
				}

				@Override
				public void onSwitchAccountSuccess(SuperLogin loginInfo) {
					LogUtil.i(TAG, "login callback on SwitchAccountSuccess");
					doLogin = false;
					if (gameLoginListener!=null) {
						gameLoginListener.onSwitchAccountSuccess(loginInfo);
					}
				}

				@Override
				public void onNoticeGameToSwitchAccount() {
					LogUtil.i(TAG, "login callback on NoticeGameToSwitchAccount");
					doLogin = false;
					if (gameLoginListener!=null) {
						gameLoginListener.onNoticeGameToSwitchAccount();
					}
				}
			};
		}
		// Registered again on each login call. Closing the real-name window clears loginRetFlag so
		// the next login is not stopped by a stale 3103, then either clears a guest rule family or
		// logs out and fails the login.
		YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
			@Override
			public void onWindowClose() {
				if (realNameWindowListenFlag) {
					Log.i(TAG, "Real name window close callback.");
					loginRetFlag = 0;
				if (loginAct != null) {
					loginAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.i(TAG, "window mRuleFamily:"+mRuleFamily);
							if (mRuleFamily.equals("xg_guset")){
								Log.i(TAG,"youke closed.");
								mRuleFamily = "";
							}else{
								YSDKApi.logout();
								tencentlogininfo = null;
								Log.i(TAG, "Real name window close.");
								superLoginListener.onLoginFail("Real name window close.");
							}
						}
					});
				}
			}
		}});
		// Gives the login UI a fresh listener that maps its choice to cancel, WX or QQ.
		tencentLoginListen = new TencentThirdLoginListen();
		UserLoginRet userLoginRet = new UserLoginRet();
		// Fills userLoginRet from YSDK's stored free-login record; a flag of 0 selects the
		// cloud-game path below.
		YSDKApi.getLoginRecordWithFreeLogin(userLoginRet);
        Log.i("ewDebug","userLoginRet.flag="+userLoginRet.flag+"&&userLoginRet.open_id="+userLoginRet.open_id+"&&userLoginRet.pf="+userLoginRet.pf+"&&userLoginRet.platform="+userLoginRet.platform);
        if (userLoginRet.flag != 0) {
            Log.i("ewDebug","Login normal ");
			LogUtil.i(TAG,"==正常登录==");
			LogUtil.i(TAG,"userLoginRet.flag="+userLoginRet.flag);
			// Set before any YSDK login starts, so OnLoginNotify's success case goes on to union
			// login.
			doLogin = true;
			// A 3103 flag left by OnLoginNotify while the real-name listener is active ends the
			// call with no result; the window-close listener resets the flag.
			if (loginRetFlag == 3103 && realNameWindowListenFlag){
				Log.i(TAG, "Login youke return");
			}else {
                // Tokens cached by an earlier successful OnLoginNotify skip the UI and go straight
                // to union login.
                if (tencentlogininfo != null && tencentlogininfo.getOpenid() != null) {
                    LogUtil.i(TAG, "auto login=====!!!");
                    ewanUnionLogin(tencentlogininfo);
                } else {
                    LogUtil.i(TAG, "normal login=====!!!");
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loginNewUI) {
                                loginPopWindow(act);
                            } else {
                                ThirdMSDKLoginActivity.launch(act);
                            }
                        }
                    });
                }
            }
        } else {
			Log.i("ewDebug","YunYouXi Login ");
			//云游戏登录
			String openId = userLoginRet.open_id;
			String pf = userLoginRet.pf;
			String pfKey = userLoginRet.pf_key;
			// Pay platform code: 4 for YSDK platform 1 (QQ), 3 for anything else, matching the 3/4
			// codes OnLoginNotify assigns.
			int platformWxQQ = 3;
			if (1 == userLoginRet.platform) {
				platformWxQQ = 4;
			}
			LogUtil.i(TAG, "登录new platformWxQQ=" + platformWxQQ);
			Log.i("ewDebug","openId="+openId+"&&pf="+pf+"&&platformWxQQ="+platformWxQQ);
			String accesstoke = userLoginRet.getAccessToken();
			if (accesstoke == null || accesstoke.length() == 0) {
				// the free-login record only carries the token inside its text form
				String loginRetText = userLoginRet.toString();
				// The text must contain both labels; for "... Token_Free_Login_Access : abc
				// expiration : ..." the two splits leave "abc".
				String[] tokenParts = loginRetText.split("Token_Free_Login_Access : ");
				String tokenAndExpiration = tokenParts[1];
				String[] expirationParts = tokenAndExpiration.split(" expiration :");
				accesstoke = expirationParts[0];
				Log.i("ewDebug","accessToken is null");
			}

			String payToken = userLoginRet.getPayToken();
			userLoginRet.getRefreshToken();
			if(tencentlogininfo == null){
				LogUtil.i(TAG, "new tencentlogininfo !!! ");
				tencentlogininfo = new TencentLoginInfo();
			}
			tencentlogininfo.openId = openId;
			tencentlogininfo.accessToken = accesstoke;
			tencentlogininfo.pf = pf;
			tencentlogininfo.pfKey = pfKey;
			tencentlogininfo.payToken = payToken;
			// The access token also fills the refresh-token slot, which ewanUnionLogin passes as
			// the SuperLogin token argument.
			tencentlogininfo.wxRefreshToken = accesstoke;
			tencentlogininfo.loginPlatform = platformWxQQ;
			tencentlogininfo.setPlatform(platformWxQQ);
			// Upload platform starts from the pay environment: WX adds 30 and every other platform
			// adds 40, so a release QQ, platform 8 or unknown login uploads 41.
			int platform = tencentPayEnv;
			LogUtil.i(TAG, "==云游戏userLoginRet.platform==" + userLoginRet.platform);
			if (2 == userLoginRet.platform) { // 微信
				platform += 30;
			} else if (1 == userLoginRet.platform) { // QQ
				platform += 40;
			} else if(userLoginRet.platform == 8){
                LogUtil.i(TAG, "==云游戏透传==");
				platform += 40;
			}else{
                LogUtil.i(TAG, "==云游戏透传其他==");
				platform += 40;
			}
			Log.i("ewDebug","userLoginRet.platform="+userLoginRet.platform+"&&uploadPlatformYun="+platform);
            LogUtil.i(TAG,"userLoginRet.flag="+userLoginRet.flag);
            LogUtil.i(TAG, "==云游戏==");
            LogUtil.i(TAG, "==云游戏uploadPlatformYun=" + platform);
            final SuperLogin login = new SuperLogin(userLoginRet.open_id, "", platform, "", true, "", accesstoke, false, "");
			// Zone id "1" when debug mode is 0 and "2" otherwise or without init data, the same
			// choice as ewanEnv.
			String _zoneid = "";
			if(initInfo!=null){
				if(initInfo.getDebugMode()==0){
					_zoneid = "1";
				}else{
					_zoneid = "2";
				}
			}else{
				_zoneid = "2";
			}
			Log.i("ewDebug", "zoneid="+_zoneid );
			// Six comma-separated fields: access token, pf_key, pay token, access token again, pf
			// and zone id, e.g. "A,K,P,A,pf,2".
			String tokenadv = accesstoke +","+ userLoginRet.pf_key+","+  userLoginRet.getPayToken()+","+ accesstoke+","+userLoginRet.pf+","+_zoneid ;
            login.setToken(tokenadv);
            // The login is stored with SuperSdkUtil before the union-login request is sent.
            SuperSdkUtil.setLogin(loginAct, login);
			LogUtil.i(TAG, "unionLogin--------");
			SuperSdkUtil.unionLogin(loginAct, login, new SuperUnionLoginListener() {
				@Override
				public void onSuccess(final SuperLogin loginInfo) {
					LogUtil.i(TAG, "unionLogin callback onSuccess-------");
                    responseInit.getMerid();
					// Anti-addiction timing starts only once union login has succeeded;
					// switchAccount and exit end it.
					YSDKApi.setAntiAddictGameStart();
					// Posted to the login activity's UI thread; the wrapper clears doLogin and
					// forwards to the game.
					loginAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (superLoginListener != null) {
								superLoginListener.onLoginSuccess(loginInfo);
							}
						}
					});
				}

				@Override
				public void onFail(final String result) {
					LogUtil.i(TAG, "unionLogin callback fail-------");
					loginAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							superLoginListener.onLoginFail(result);
						}
					});
				}
			});
        }
	}

	//  Gdt 广点通注册激活上传，防重处理
	private void gdtRegister(Context context,String openID){

		// Logs the GDT REGISTER action at most once per openID on this device, using a
		// shared-preferences key of "OPENID" plus MD5.toMD5(openID); the first call saves the key
		// and reports, later calls find it and skip.
		LogUtil.i(TAG, "gdtActivate in");
		String keySave = "OPENID"+MD5.toMD5(openID);
		LogUtil.i(TAG, "keySave:"+keySave);
		String openIdSp = SPUtil.getInstance(context).getString(keySave);
		LogUtil.i(TAG, "openIdSp:"+openIdSp);
		if (StringUtil.isEmpty(openIdSp)){
			LogUtil.i(TAG, "save openId");
			SPUtil.getInstance(context).saveString(keySave,openID);
			Log.i(TAG, "upload gdt register");
			GDTAction.logAction("REGISTER");
		}else {
			LogUtil.i(TAG, "It is not required to activate.gdt!");
		}
	}

	@Override
	public void logout(Activity act, SuperLogoutListener mLogoutListener) {
		LogUtil.i(TAG, "logout------");
		//退出代码
		if(mLogoutListener!=null){
			mLogoutListener.onGamePopExitDialog();
		}
	}

	/**
	 * Flag of the latest OnLoginNotify; login checks it for 3103 and the real-name window close
	 * resets it to 0.
	 */
	private int loginRetFlag = 0;

	/**
	 * Kind 0 reports a cancel, 1 starts a WX login and 2 a QQ login; any other value is ignored.
	 */
	class TencentThirdLoginListen implements TencentLoginPlatormKindListen{
		public void callback(int kind) {
			switch (kind) {
			case 0:
				if (superLoginListener != null) {
					superLoginListener.onLoginCancel();
				}
				break;
			case 1:
				YSDKApi.login(ePlatform.WX);
				break;
			case 2:
				YSDKApi.login(ePlatform.QQ);
				break;
			default:
				break;
			}
		}
	}

	public interface TencentLoginPlatormKindListen {
		void callback(int kind);
	}

	/**
	 * YSDKApi.onCreate runs first, then one YSDKCallback is registered as user, crash-report and
	 * anti-addiction listener; handleIntent runs last so any notification it produces finds those
	 * listeners in place.
	 */
	private void initTencent(Activity act){
		LogUtil.i(TAG, "initTencent----");
		YSDKApi.onCreate(act);
		final YSDKCallback ysdkCallback = new YSDKCallback(act);
		YSDKApi.setUserListener(ysdkCallback);
		YSDKApi.setBuglyListener(ysdkCallback);
		YSDKApi.setAntiAddictListener(ysdkCallback);
		LogUtil.d(TAG, "LoginPlatform is not Hall");
		YSDKApi.handleIntent(act.getIntent());
	}


	/**
	 * Reads four meta flags; each is true only for an exact "true", except
	 * realNameWindowListenFlag, which is true unless the value is exactly "false".
	 */
	private void initMetaData(Context context){
		LogUtil.i(TAG, "initMetaData-------- ");
		String metaValue = ManifestInfo.getMetaValue(context, "TX3");
		LogUtil.i(TAG, "typeTencent3 = " + metaValue);
		if(metaValue!=null && metaValue.equals("true")){
			isTypeTencent3 = true;
		}else{
			isTypeTencent3 = false;
		}

		// 新登录UI适配
		String loginUIConfig = ManifestInfo.getMetaValue(context, "LOGIN_NEW_UI");
		LogUtil.i(TAG, "loginUIConfig = " + loginUIConfig);
		if(loginUIConfig!=null && loginUIConfig.equals("true")){
			loginNewUI = true;
		}else{
			loginNewUI = false;
		}

		String realNameCB = ManifestInfo.getMetaValue(context, "REAL_NAME_WINDOW");
		LogUtil.i(TAG, "realNameCB = " + realNameCB);
		if (realNameCB != null && realNameCB.equals("false")){
			realNameWindowListenFlag = false;
		}else{
			realNameWindowListenFlag = true;
		}
		Log.i(TAG, "realNameCallBackFlag = " + realNameWindowListenFlag);

		String reqPerms = ManifestInfo.getMetaValue(context, "EWAN_SUPERSDK_REQUEST_READ_PHONE_STATE");
		LogUtil.i(TAG, "reqPerms = " + reqPerms);
		if(reqPerms!=null && reqPerms.equals("true")){
			needReqPermission = true;
		}else{
			needReqPermission = false;
		}
		Log.i(TAG, "needReqPermission = " + needReqPermission);
	}

	/**
	 * Only when both the GDT app id and key are present (lowercased) does it ask for
	 * READ_PHONE_STATE; a granted permission turns on the global GDT switch, initialises GDTAction
	 * and logs START_APP.
	 */
	private void init_gdt_adv(Context context){
		Log.i(TAG,"MySpApplication init_gdt_adv in--- ");
		String appid = ManifestInfo.getMetaValue(context,"GDT_ADV_APPID");
		String appkey = ManifestInfo.getMetaValue(context,"GDT_ADV_APPKEY");
		String gdt_adv_appid_tmp = "";
		String gdt_adv_appkey_tmp = "";
		if (appid != null && appid != ""){
			gdt_adv_appid_tmp = appid.toLowerCase();
		}
		if (appkey != null && appkey != ""){
			gdt_adv_appkey_tmp = appkey.toLowerCase();
		}
		Log.i(TAG, "gdt_adv_appid = "+gdt_adv_appid_tmp);
		Log.i(TAG, "gdt_adv_appkey = "+gdt_adv_appkey_tmp);

		if (!StringUtil.isEmpty(gdt_adv_appid_tmp)&& !StringUtil.isEmpty(gdt_adv_appkey_tmp)){
			Log.i(TAG,"oncreate tx ads upload !");
			final String gdt_adv_appid_f = gdt_adv_appid_tmp;
			final String gdt_adv_appkey_f = gdt_adv_appkey_tmp;
			SuperSdkUtil.requestPermission(context, new PermissionOps(Manifest.permission.READ_PHONE_STATE,
					null, null, null, false, false), new IPermissionRequestCallback() {
				@Override
				public void onFinished(String permission, boolean pass) {
					if (pass){
						SpChannelApplication.gdt_adv_onoff = true;
						GDTAction.init(context,gdt_adv_appid_f,gdt_adv_appkey_f);
						GDTAction.logAction("START_APP");
					}
				}
			});
		}

	}

	@Override
	public void onCreate(Context ctx) {
		Log.i(TAG, "onCreate------ctx="+ctx);
		createAct = (Activity)ctx;
		doLogin = false;
		tencentlogininfo = null;
		initMetaData(ctx);
		Log.i(TAG,"gdt_adv_plus="+SpChannelApplication.gdt_adv_onoff);
		// The GDT switch is a static field on SpChannelApplication, so a START_APP log happens
		// here only if it was enabled earlier.
		if (SpChannelApplication.gdt_adv_onoff){
			GDTAction.logAction("START_APP");
		}
		Log.i(TAG, "oncreate user permiss in ");
		if (needReqPermission){
			if (SuperSdkUtil.isPermissionGranted(ctx, Manifest.permission.READ_PHONE_STATE)) {
				Log.i(TAG, "oncreate user permiss 111111");
				mPermissionSuccess = true;
				Log.i(TAG, "mPermissionSuccess:"+mPermissionSuccess);
				initTencent((Activity)ctx);
			} else {
				Log.i(TAG, "oncreate user permiss 2222");
				SuperSdkUtil.requestPermission(ctx, new PermissionOps(Manifest.permission.READ_PHONE_STATE,
						null, null, null, false, false), new IPermissionRequestCallback() {
					@Override
					public void onFinished(String permission, boolean pass) {
						Log.i(TAG, "oncreate user permiss: "+ pass);
						mPermissionSuccess = true;
						initTencent((Activity)ctx);
					}
				});
			}
		}else {
			Log.i(TAG, "oncreate user permiss kkkkkk");
			mPermissionSuccess = true;
			initTencent((Activity)ctx);
		}
		Log.i(TAG, "oncreate user permiss out ");
	}

	@Override
	public void onDestroy(Context ctx) {
		LogUtil.i(TAG, "onDestroy------");
	}

	@Override
	public void onNewIntent(Context ctx, Intent intent) {
		Log.i(TAG, "Log onNewIntent------ctx=" + ctx);
		LogUtil.i(TAG, "onNewIntent------ctx=" + ctx);
		LogUtil.d(TAG, "LoginPlatform is not Hall");
		YSDKApi.handleIntent(intent);
		if(intent!=null && intent.getExtras()!=null){
			Log.i(TAG, "Log ---- intent =" + intent);
			Bundle bundle = new Bundle();
			bundle.putAll(intent.getExtras());
			String wx_token = bundle.getString("wx_token");
			LogUtil.i(TAG, "wx_token = " + wx_token);
		}
	}



	@Override
	public void onPause(Context ctx) {
		LogUtil.i(TAG, "onPause------");
		if (mPermissionSuccess) {
			Log.i(TAG, "YSDK onPause------");
			YSDKApi.onPause((Activity) ctx);
		}else {
			Log.i(TAG, "onPause pass ");
		}
	}

	@Override
	public void onRestart(Context ctx) {
		LogUtil.i(TAG, "onRestart------");
		YSDKApi.onRestart((Activity) ctx);
	}

	@Override
	public void onResume(Context ctx) {
		LogUtil.i(TAG, "onResume------");
		if (SpChannelApplication.gdt_adv_onoff) {
			Log.i(TAG, "onResume gdt adv upload");
			GDTAction.logAction("START_APP");
        }
		if (mPermissionSuccess) {
			Log.i(TAG, "YSDK onResunme ------");
			YSDKApi.onResume((Activity) ctx);
			if (debugIcon) {
				YSDKApi.showDebugIcon((Activity)ctx);
			}
		}else {
			Log.i(TAG, "YSDK onResunme pass ------");
		}

	}

	@Override
	public void onStart(Context ctx) {
		LogUtil.i(TAG, "onStart------");
	}

	@Override
	public void onStop(Context ctx) {
		LogUtil.i(TAG, "onStop------");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult------");
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean needEwRoleInfo() {
		return true;
	}

	@Override
	public void commonApi1(Object... objects) {
		LogUtil.i(TAG, "commonApi1------");
		int requestCode = 0;
		int resultCode = 0;
		Intent data = null;
		if (objects != null) {
			requestCode = (Integer) objects[0];
			resultCode = (Integer) objects[1];
			data = (Intent) objects[2];
		}
		LogUtil.i(TAG, "onActivityResult------");
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void commonApi2(Object... objects) {
		LogUtil.i(TAG, "commonApi2------");
		Activity act = null;
		if (objects != null) {
			act = (Activity) objects[0];
			if(act.getIntent()!=null && act.getIntent().getExtras()!=null){
				LogUtil.i(TAG, "sec onCreate ~~~~~~~");
				Bundle bundle = new Bundle();
				bundle.putAll(act.getIntent().getExtras());
				String wx_callback = bundle.getString("wx_callback");
				LogUtil.i(TAG, "wx_callback = " + wx_callback);
				if (wx_callback != null) {
					Intent intent = new Intent(act.getIntent());
					LogUtil.i(TAG, "sec Create intent = " + intent);
					act.finish();
					LogUtil.d(TAG, "LoginPlatform is not Hall");
					YSDKApi.handleIntent(intent);
				}
			}
		}
	}

	/**
	 * Same wx_callback test as commonApi2, but it hands the activity's own intent to YSDK without
	 * finishing it and returns whether it did so.
	 */
	public boolean onCreateSec(Activity act) {
		LogUtil.i(TAG, "onCreateSec------");
		boolean ret = false;
		if (act!=null && act.getIntent()!=null && act.getIntent().getExtras()!=null) {
			Bundle bundle = new Bundle();
			bundle.putAll(act.getIntent().getExtras());
			String wx_callback = bundle.getString("wx_callback");
			LogUtil.i(TAG, "wx_callback = " + wx_callback);
			if (wx_callback != null) {
				LogUtil.d(TAG, "LoginPlatform is not Hall");
				YSDKApi.handleIntent(act.getIntent());
				ret = true;
			}
		}
		LogUtil.i(TAG, "ret = " + ret);
		return ret;
	}

	@Override
	public void pay(final Activity act, PayInfo payinfo, SuperPayListener listener) {
		LogUtil.i(TAG, "pay ===========");
		LogUtil.i(TAG, "Price =" + payinfo.getPrice());
		LogUtil.i(TAG, "ProductName =" + payinfo.getProductName());
		LogUtil.i(TAG, "ProductNumber =" + payinfo.getProductNumber());
		mPayInfo = payinfo;
		superPayListener = listener;
		payAct = act;
		getBalance(act, payinfo, ((ResponseOrder)payinfo.getObject()).getOrdernum(), true, listener);
	}

	public TencentLoginInfo getTencentLoginInfo(){
		return tencentlogininfo;
	}

	@Override
	public void setQQSharePic(String pic){

	}

	@Override
	public void setSharePic(Bitmap bitmap){

	}

	@Override
	public void setShareContent(String content){

	}

	@Override
	public void registerShareShake(Context ctx, int shareType, String content, SuperShareListener shareListener){

	}

	@Override
	public void unregisterShareShake(Context ctx) {

	}

	/**
	 * Answer from TxPayActivity: 0 reports a cancel; 1 recharges the shortfall when the balance is
	 * below the whole-unit price, e.g. price 6.0 and balance 2 recharge 4, and otherwise submits
	 * the result with pay channel -1; other values are ignored.
	 */
	class TencentPayListener implements TencentPayActListener{

		public void callback(int payact) {
			LogUtil.i(TAG, "PayAct type = " + payact);
			switch (payact) {
			case 0:
				if(superPayListener!=null){
					superPayListener.onCancel();
				}
				break;
			case 1:
				LogUtil.i(TAG, "balance = " + balance);
			if (mPayInfo != null) {
					LogUtil.i(TAG, "mPayInfo.getPrice() = " + mPayInfo.getPrice());
				}
				if(balance<(int)mPayInfo.getPrice()){
					LogUtil.i(TAG, "do tencentPaypay GameCoinsWithNum ===== ");
					tencentPay_GameCoinsWithNum(payAct, (int)mPayInfo.getPrice()-balance, mPayInfo, mPayInfo.getCutsomInfo(), false, superPayListener);
				}else{
					LogUtil.i(TAG, "uploadPayResult ===== ");
					uploadPayResult(-1);
				}
			break;
			default:
				break;
			}
		}

	}

	public interface TencentPayActListener {
		void callback(int payact);
	}

    @Override
	public void switchAccount(Activity act) {
		LogUtil.i(TAG, "switchAccount--------------");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YSDKApi.logout();
				tencentlogininfo = null;
				YSDKApi.setAntiAddictGameEnd();
				if (superLoginListener != null) {
					LogUtil.i(TAG, "on Notice Game To SwitchAccount--------------");
					superLoginListener.onNoticeGameToSwitchAccount();
				}
			}
		});
	}

	/**
	 * Builds the SuperLogin from cached tokens and runs union login; platform is the pay
	 * environment plus 30 for WX (2), plus 40 for QQ (1), and 0 for any other value.
	 */
	private void ewanUnionLogin(TencentLoginInfo loginInfo){
		int platform = 0;
		if(loginInfo.loginPlatform==2){
			platform = tencentPayEnv + 30;
		}else if(loginInfo.loginPlatform==1){
			platform = tencentPayEnv + 40;
		}
		LogUtil.i(TAG, "pay platform = " + tencentlogininfo.platform);
		LogUtil.i(TAG, "uploadPlatform = " + platform);
		final SuperLogin login = new SuperLogin(loginInfo.openId, "", platform, "", true, "", loginInfo.wxRefreshToken, false, "");
		// Zone id "1" for debug mode 0, "2" otherwise or without init data.
		String _zoneid = "";
		if(initInfo!=null){
			if(initInfo.getDebugMode()==0){
				_zoneid = "1";
			}else{
				_zoneid = "2";
			}
		}else{
			_zoneid = "2";
		}
		if(loginInfo.loginPlatform==2){
			login.setToken(loginInfo.accessToken +","+loginInfo.pfKey+","+loginInfo.payToken+","+loginInfo.accessToken+","+loginInfo.pf+","+_zoneid );
		}else{
			login.setToken(loginInfo.accessToken +","+loginInfo.pfKey+","+loginInfo.payToken+","+loginInfo.accessToken+","+loginInfo.pf+","+_zoneid );
		}
		// With no login activity recorded, nothing is sent and no result reaches the game.
		if(loginAct!=null){
			LogUtil.i(TAG, "loginAct is ok--------");
			SuperSdkUtil.setLogin(loginAct, login);
			LogUtil.i(TAG, "unionLogin--------");
			SuperSdkUtil.unionLogin(loginAct, login, new SuperUnionLoginListener() {
				@Override
				public void onSuccess(final SuperLogin loginInfo) {
					LogUtil.i(TAG, "unionLogin callback onSuccess-------");
					LogUtil.i(TAG,"areaID:"+loginInfo.getAreaId());
					// Reports GDT registration for the openID returned by union login, at most
					// once per openID.
					if (SpChannelApplication.gdt_adv_onoff){
						gdtRegister(loginAct,loginInfo.getOpenId());
					}
                    String id = responseInit.getMerid();
					try {
						if(!StringUtil.isEmpty(id)){
							Integer.parseInt(id);
						}

					} catch (Exception e) {

					}
					// Timing starts only after union login succeeds, before the game is told of
					// the success.
					YSDKApi.setAntiAddictGameStart();
					loginAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (superLoginListener != null) {
								superLoginListener.onLoginSuccess(loginInfo);
							}
						}
					});

				}

				@Override
				public void onFail(final String result) {
					LogUtil.i(TAG, "unionLogin callback fail-------");
					// A failed union login also logs out of YSDK and drops the tokens, so the next
					// login does not reuse them.
					loginAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							YSDKApi.logout();
							tencentlogininfo = null;
							if (superLoginListener != null) {
								superLoginListener.onLoginFail(result);
							}
						}
					});

				}
			});
		}
	}


	public interface TencentAntiTypeListen {
		void callback(int type);
	}

	/**
	 * Empty callback; init creates one, but it performs no action.
	 */
	class TencentAntListen implements TencentAntiTypeListen {
		public void callback(int type) {
		}
	}

	@Override
	public boolean isSupportFloat() {
		return true;
	}

    /**
     * Types 1 and 2 show a one-button dialog, type 3 a web popup, other types nothing; each shown
     * instruction is reported to YSDK right after it appears.
     */
    public void executeInstruction(Activity act, AntiAddictRet ret){
        Log.i(TAG, "anti type:" +ret.type);
        Log.i(TAG, "anti modal:" +ret.modal);
        switch (ret.type) {
            case 1:
            case 2:
				if(!mAntiAddictExecuteState){
                    // Set before the dialog shows, so further notices are dropped until its button
                    // resets the flag.
                    mAntiAddictExecuteState = !mAntiAddictExecuteState;
                    SuperSdkUtil.showOneBtnDialog(act, ret.title, ret.content, "OK", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            dialog.dismiss();
                            Log.i(TAG, "anti dialog click OK.");
                            if (ret.modal == 1) {
                                // A modal instruction ends the process here, so the lines after it
                                // in this handler do not run.
                                System.exit(0);
                                Log.i(TAG, "anti swithcaccount.");
                            }
                            changeExecuteState(false);
                        }
                    });
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3:
				if(!mAntiAddictExecuteState){
                    mAntiAddictExecuteState = !mAntiAddictExecuteState;
                    Log.i(TAG, "anti url : "+ret.url);
                    int layoutID = ResourceUtils.getLayoutResourceId(act,"sp_tx_pop_window_web_layout");
                    Log.i(TAG, "layoutID : "+layoutID);
                    final View v = View.inflate(act, layoutID, null);
                    int popWindowID = ResourceUtils.getIdResourceId(act,"pop_window_webview");
                    Log.i(TAG, "popWindowID : "+popWindowID);
                    WebView webView = (WebView)v.findViewById(popWindowID);
                    int closeID = ResourceUtils.getIdResourceId(act,"pop_window_close");
                    Button popWindowClose = (Button)v.findViewById(closeID);
                    // JavaScript is on, and links the user follows load inside the same WebView
                    // because the override returns true.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(ret.url);
                    webView.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url){
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    // Fixed 1000 by 1000 pixels, not dp like the login popup.
                    int w = 1000;
                    int h = 1000;
                    final PopupWindow popupWindow = new PopupWindow(v,w,h);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popWindowClose.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // A modal web instruction logs the user out through switchAccount once
                            // the popup closes.
                            if (ret.modal==1)
                            {
                                Log.i(TAG, "anti url swithcaccount.");
                                  switchAccount(act);
                            }
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }
    private static void changeExecuteState(boolean state){
        mAntiAddictExecuteState=state;
    }

	/**
	 * Submits the paid order with the current tokens; pay channel is -1 when the balance covered
	 * the price, or YSDK's channel after a recharge. tencentlogininfo and mPayInfo must be set.
	 */
	private void uploadPayResult(int paychannel) {
		LogUtil.i(TAG, "uploadPayResult ----------");
		TencentService.submitTxPayResult(payAct, mPayInfo.getPrice(), mPayInfo.getOrder(),
				tencentlogininfo.getOpenid(), tencentlogininfo.getPf(), tencentlogininfo.getPfkey(), tencentlogininfo.getPaytoke(), tencentlogininfo.getAccesstoken(),
				tencentPayEnv, String.valueOf(ewanEnv), tencentlogininfo.getPlatform(), cpTypeTencent2+"",paychannel, new Callback<Void>(){
			@Override
			public void onSuccess(Void data){
				LogUtil.i(TAG, "submitTxPayResult onSuccess --- ");
				if (SpChannelApplication.gdt_adv_onoff){
					Log.i(TAG,"on pay tx ads upload");
					JSONObject params = new JSONObject();
					try {
						// GDT receives the price in hundredths as an int: 6.0 gives 600.
						params.put("value",(int)(mPayInfo.getPrice() * 100));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.i(TAG,"pay upload price:"+mPayInfo.getPrice());
					GDTAction.logAction("PURCHASE",params);
				}

				payAct.runOnUiThread(new Runnable(){
					@Override
					public void run(){
						if (superPayListener != null) {
							superPayListener.onComplete();
						}
					}
				});
			}

			// A failed submission is only logged; the game is still told onComplete, the same as
			// on success.
			@Override
			public void onFail(int errCode, String msg){
				LogUtil.i(TAG, "PayResult onFail errorCode = " + errCode);
				LogUtil.i(TAG, "PayResult onFail msg = " + msg);
				payAct.runOnUiThread(new Runnable(){
					@Override
					public void run(){
						if (superPayListener != null) {
							superPayListener.onComplete();
						}
					}
				});
			}
		});
	}

	/**
	 * Fixed orders show the product name and a count only when it exceeds 1; other orders show the
	 * currency name and price times rate, e.g. price 6 and rate 10 give "60". The price is passed
	 * as its integer part.
	 */
	private void entryTxPay(Activity act,int txbalance,PayInfo pay,boolean fixed){
		LogUtil.i(TAG, "entryTxPay balance = " + txbalance);
		String goods_name = "";
		String buynum = "";
		if(fixed){
			goods_name = pay.getProductName();
			if(pay.getProductNumber()>1){
				buynum = ""+pay.getProductNumber();
			}
		}else{
			goods_name = responseInit.getCurrency();
			buynum = ""+(int)pay.getPrice()*responseInit.getRate();
		}
		TxPayActivity.luanch(act, txbalance+"", (int)pay.getPrice()+"", buynum, goods_name, tencentPayListener);
	}

	/**
	 * Refuses to pay when any token is missing and a listener exists; otherwise queries the
	 * balance and opens the pay activity whether the query succeeds or fails, with balance 0 on
	 * failure.
	 */
	public void getBalance(final Activity act, final PayInfo payInfo, String orderNum, final boolean fixed, final SuperPayListener listener) {
		if (getTencentLoginInfo() == null || getTencentLoginInfo().getPfkey() == null || getTencentLoginInfo().getPaytoke() == null || getTencentLoginInfo().getAccesstoken() == null || getTencentLoginInfo().getPf()==null) {
			if (listener != null) {
				if (getTencentLoginInfo() != null) {
					LogUtil.i(TAG, "getPfkey() is null: " + (getTencentLoginInfo().getPfkey() == null));
					LogUtil.i(TAG, "getPaytoke() is null: " + (getTencentLoginInfo().getPaytoke() == null));
					LogUtil.i(TAG, "getAccesstoken() is null: " + (getTencentLoginInfo().getAccesstoken() == null));
					LogUtil.i(TAG, "getPf() = " + getTencentLoginInfo().getPf()  );
				}
				listener.onFail("支付失败1");
				return;
			}
		}
		String openid = getTencentLoginInfo().getOpenid();
		String pf = getTencentLoginInfo().getPf();
		String pfkey = getTencentLoginInfo().getPfkey();
		String paytoken = getTencentLoginInfo().getPaytoke();
		String accesstoken = getTencentLoginInfo().getAccesstoken();
		int platform = getTencentLoginInfo().getPlatform();
		LogUtil.i(TAG, "支付new platformId="+platform);
		TencentService.queryTxBalance(act, openid, pf, pfkey, paytoken, accesstoken, String.valueOf(ewanEnv), platform, new Callback<TxBalance>() {
			@Override
			public void onSuccess(TxBalance txbalance) {
				LogUtil.i(TAG, "onSuccess balance = " + txbalance.getBalance());
				// The balance arrives as a string and is stored as an int for the shortfall
				// calculation.
				balance = Integer.parseInt(txbalance.getBalance());
				entryTxPay(act,balance,payInfo,fixed);
			}

			@Override
			public void onFail(int errCode,String msg) {
				LogUtil.i(TAG, "onFail errorCode = " + errCode);
				LogUtil.i(TAG, "msg = " + msg);
				balance = 0;
				entryTxPay(act,balance,payInfo,fixed);
			}
		});
	}

	/**
	 * Token holder for one session; the outer class writes its fields directly, while the JSON
	 * constructor fills them from keys. platform holds the pay code 3 or 4, loginPlatform the raw
	 * YSDK platform.
	 */
	public class TencentLoginInfo {

		private String payToken;
		private String pf;
		private int sendinstall;
		private String expires_in;
		private String openId;
		private String pfKey;
		private String msg;
		private String installwording;
		private int ret;
		private String accessToken;
		private String wxRefreshToken;
		private int platform;

		public int getRet() {
			return ret;
		}

		public String getPaytoke() {
			return payToken;
		}

		public String getPf() {
			return pf;
		}

		public int getSendinstall() {
			return sendinstall;
		}

		public String getExpiresin() {
			return expires_in;
		}

		public String getOpenid() {
			return openId;
		}

		public String getPfkey() {
			return pfKey;
		}

		public String getMsg() {
			return msg;
		}

		public String getAccesstoken() {
			return accessToken;
		}


		public String getWxRefreshToken() {
			return wxRefreshToken;
		}


		public String getInstallwording() {
			return installwording;
		}

		public TencentLoginInfo(Object json) {
			init(json);
		}

		/**
		 * The argument must be a JSONObject; wxRefreshToken, loginPlatform and platform are not
		 * set on this path.
		 */
		private void init(Object json) {
			JSONObject jsonobject = (JSONObject) json;
			ret = JsonUtil.getInt(jsonobject, "ret");
			payToken = JsonUtil.getString(jsonobject, "payToken");
			pf = JsonUtil.getString(jsonobject, "pf");
			sendinstall = JsonUtil.getInt(jsonobject, "sendinstall");
			expires_in = JsonUtil.getString(jsonobject, "expires_in");
			openId = JsonUtil.getString(jsonobject, "openId");
			pfKey = JsonUtil.getString(jsonobject, "pfKey");
			msg = JsonUtil.getString(jsonobject, "msg");
			accessToken = JsonUtil.getString(jsonobject, "accessToken");
			installwording = JsonUtil.getString(jsonobject, "installwording");
			LogUtil.i(TAG, "pf = " + pf);
			LogUtil.i(TAG, "sendinstall = " + sendinstall);
			LogUtil.i(TAG, "expires_in = " + expires_in);
			LogUtil.i(TAG, "openId = " + openId);
			LogUtil.i(TAG, "msg = " + msg);
			LogUtil.i(TAG, "installwording = " + installwording);
		}

		public TencentLoginInfo() {

		}

		/**
		 * Raw YSDK platform, 2 for WX and 1 for QQ, which ewanUnionLogin uses to choose the upload
		 * offset.
		 */
		private int loginPlatform;

		public int getPlatform() {
			return platform;
		}

		public void setPlatform(int platform) {
			this.platform = platform;
		}
	}

	/**
	 * Recharges the shortfall as game coins; without cached tokens it returns without telling the
	 * listener.
	 */
	private void tencentPay_GameCoinsWithNum(final Activity act, final int payNum, final PayInfo payInfo, final String ext, final boolean isFixed, final SuperPayListener listener) {
		LogUtil.i(TAG, "tencentPaypay -------start-----");
		LogUtil.i(TAG, "isFixed = " + isFixed);
		LogUtil.i(TAG, "getPrice = " + payInfo.getPrice());
		LogUtil.i(TAG, "getProductName = " + payInfo.getProductName());
		LogUtil.i(TAG, "getServerId = " + payInfo.getServerId());
		if (tencentlogininfo == null) {
			return;
		}
		String goodsDesc = "";
		if(isFixed){
			goodsDesc = ""+payInfo.getProductNumber()+payInfo.getProductName();
		}else{
			goodsDesc = ""+(int)(payInfo.getPrice())*responseInit.getRate()+responseInit.getCurrency();
		}
		// Coins are the shortfall times the rate: a shortfall of 4 at rate 10 gives "40".
		final int coinNum = payNum * responseInit.getRate();

		LogUtil.i(TAG, "TencentServer requestOrder onSuccess=========");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.i(TAG, "pay test  00000 ");
				try {
							// The icon from assets is compressed to PNG bytes for the recharge
							// call; the result arrives at a new YSDKCallback's OnPayNotify, which
							// uses the shared outer state.
							Bitmap mBitMap = NinePatchUtils.readFromAsset(act, "tencent_icon.png");
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							mBitMap.compress(Bitmap.CompressFormat.PNG, 100, out);
							byte[] buffer = out.toByteArray();
							String zoneId = ewanEnv + "";
							String saveValue = coinNum+"";
							LogUtil.i(TAG, "zoneId = " + zoneId);
							LogUtil.i(TAG, "saveValue = " + saveValue);
							YSDKApi.recharge(zoneId, saveValue, false, buffer, "ysdkExt", new YSDKCallback(act));
						} catch (RemoteException e) {
							e.printStackTrace();
							LogUtil.i(TAG, "tencentPaypay fail RemoteException -----");
							listener.onFail("tencentPaypay fail RemoteException -----1");
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.i(TAG, "tencentPaypay fail Exception -----");
							listener.onFail("tencentPaypay fail RemoteException -----2");
						}
			}
		});
	}

    /**
     * Rule family of the latest anti-addiction notice; the real-name window listener treats
     * "xg_guset" as a guest close and clears it.
     */
    private String mRuleFamily = "";
	/**
	 * Every handler acts on the outer instance's fields, so each instance behaves alike whichever
	 * activity it holds.
	 */
	public class YSDKCallback implements UserListener, BuglyListener, com.tencent.ysdk.module.pay.PayListener,AntiAddictListener {

		public Activity mainActivity;

        public YSDKCallback(Activity activity) {
			this.mainActivity = activity;
		}

		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			Log.d(TAG, "login notify called");
			LogUtil.d(TAG, "ret.flag" + ret.flag);
			LogUtil.i(TAG, "ret.flag= " + ret.flag);
			LogUtil.i(TAG, "ret.platform= " + ret.platform);
			LogUtil.i(TAG, "ret.open_id= " + ret.open_id);
			LogUtil.i(TAG, "ret.pf= " + ret.pf);
			LogUtil.i(TAG, "loginAct=" + String.valueOf(loginAct));
			LogUtil.i(TAG, "createAct=" + String.valueOf(createAct));
			loginRetFlag = ret.flag;
			Log.i(TAG, "loginRetFlag:"+loginRetFlag);
			switch (ret.flag) {
			case 0:
				String open_id = ret.open_id;
				String pf = ret.pf;
				String pf_key = ret.pf_key;
				int platform = ret.platform;
				String accessToken = ret.getAccessToken();
				String payToken = ret.getPayToken();
				ret.getRefreshToken();
				LogUtil.i(TAG, "login sucess--------");
				LogUtil.i(TAG, "platform = " + platform);
				LogUtil.i(TAG, "PLATFORM_ID_QQ = 1");
				LogUtil.i(TAG, "PLATFORM_ID_WX = 2");
				LogUtil.i(TAG, "pf = " + pf);
				LogUtil.i(TAG, "openId = " + open_id);
				Log.i(TAG, "openId = " + open_id);
				LogUtil.i(TAG, "accessTokenExpire = " + 0L);
				LogUtil.i(TAG, "wxRefreshTokenExpire = " + 0L);
				// The holder is reused when present, so tokens from a new login overwrite the
				// cached ones.
				if(tencentlogininfo == null){
					LogUtil.i(TAG, "new tencentlogininfo !!! ");
					tencentlogininfo = new TencentLoginInfo();
				}
				tencentlogininfo.openId = open_id;
				tencentlogininfo.accessToken = accessToken;
				tencentlogininfo.pf = pf;
				tencentlogininfo.pfKey = pf_key;
				tencentlogininfo.payToken = payToken;
				tencentlogininfo.wxRefreshToken = accessToken;
				tencentlogininfo.loginPlatform = platform;
				int uploadPlatform = 0;
			// WX (2) maps to pay code 3 and upload env+30, QQ (1) to pay code 4 and env+40; other
			// platforms keep the old pay code.
			if (platform == 2) {
				tencentlogininfo.platform = 3 ;
				uploadPlatform = tencentPayEnv + 30;
			} else if ( platform == 1 ) {
				tencentlogininfo.platform = 4 ;
				uploadPlatform = tencentPayEnv + 40;
			}
			LogUtil.i(TAG, "pay platform = " + tencentlogininfo.platform);
			LogUtil.i(TAG, "loginPlatform = " + uploadPlatform);
			LogUtil.i(TAG, "doLogin = " + doLogin);
			LogUtil.i(TAG, "superLoginListener = " + String.valueOf(superLoginListener));
			// A success that arrives outside a login call only caches the tokens; the next login
			// then takes its cached-token branch.
			if(doLogin && superLoginListener != null) {
				LogUtil.i(TAG, "normal login goto union login ");
				ewanUnionLogin(tencentlogininfo);
			}
			break;
			// Both cancel flags log out and drop the tokens before reporting a cancel on the UI
			// thread.
			case 1001:
			case 2002:
				LogUtil.i(TAG, "user cancel---");
				if (loginAct != null) {
					loginAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							YSDKApi.logout();
							tencentlogininfo = null;
							if (superLoginListener != null) {
								superLoginListener.onLoginCancel();
							}
						}
					});
				}
				break;
			// Shows a short toast asking the user to install the QQ app, drops the tokens and
			// fails the login.
			case 1004:
				if (loginAct != null) {
					loginAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(loginAct, "手机未安装手Q，请安装后重试", Toast.LENGTH_SHORT).show();
							tencentlogininfo = null;
							if (superLoginListener != null) {
								superLoginListener.onLoginFail(SuperCode.getReason(ResultCode.LOGIN_FAIL));
							}
						}
					});
				}
				break;
			// Same as the QQ case, with a toast asking the user to install the WX app.
			case 2000:
				if (loginAct != null) {
					loginAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(loginAct, "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
							tencentlogininfo = null;
							if (superLoginListener != null) {
								superLoginListener.onLoginFail(SuperCode.getReason(ResultCode.LOGIN_FAIL));
							}
						}
					});
				}
				break;
				// Guest flag: logs out and asks the game to switch account instead of failing the
				// login.
				case 3105:
					Log.i(TAG, "youke ...");
					if (loginAct != null) {
						loginAct.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.i(TAG,"游客模式需要返回登录。");
								YSDKApi.logout();
								tencentlogininfo = null;
								superLoginListener.onNoticeGameToSwitchAccount();
							}
						});
					}
					break;
			// While the real-name listener is active, no result is reported here; the login
			// completes or fails when the real-name window closes.
			case 3103:
				if (realNameWindowListenFlag) {
					LogUtil.d(TAG, "Login NeedRegisterRealName break.");
					break;
				}
				// without the real-name window listener this is handled as a login error
			case 1002:
			case 1003:
			case 1005:
			case 2001:
			case 2004:
			case 3100:
				LogUtil.d(TAG, ret.toString());
			// Any other flag logs out, drops the tokens and reports LOGIN_FAIL on the UI thread.
			default:
				LogUtil.i(TAG, "login error : ret=" + ret.flag + " msg=" + ret.msg);
					if(loginAct!=null){
						loginAct.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								YSDKApi.logout();
								tencentlogininfo = null;
								if (superLoginListener != null) {
									superLoginListener.onLoginFail(SuperCode.getReason(ResultCode.LOGIN_FAIL));
								}
							}
						});
					}
					break;
			}
		}

		@Override
		public void OnRelationNotify(UserRelationRet ret) {
			String msg = ret.toString();
			LogUtil.d(TAG, "OnRelationNotify"+msg);
		}

		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			LogUtil.d(TAG, "called OnWakeupNotify!!!!!");
			LogUtil.d(TAG, ret.toString() + ":flag:" + ret.flag);
			LogUtil.d(TAG, ret.toString() + "msg:" + ret.msg);
			LogUtil.d(TAG, ret.toString() + "platform:" + ret.platform);
			if (3302 == ret.flag) {
				// wakeup succeeded, nothing to do
			} else if (3303 == ret.flag) {
				LogUtil.d(TAG, "diff account");
			}else if (ret.flag == 3301){
				LogUtil.d(TAG, "need login");
				if (superLoginListener!=null && loginAct!=null) {
					LogUtil.d(TAG, "need login  to switch account");
					switchAccount(loginAct);
				}
			}else {
				// wakeup failed.
				LogUtil.d(TAG, "logout");
				if (superLoginListener!=null && loginAct!=null) {
					LogUtil.d(TAG, "need login  to switch account");
					switchAccount(loginAct);
				}
			}
		}

		@Override
		public String OnCrashExtMessageNotify() {
			LogUtil.d(TAG, String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
			Date now = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return "new Upload extra crashing message for bugly on " + dateFormat.format(now);
		}

		@Override
		public byte[] OnCrashExtDataNotify() {
			return null;
		}

		@Override
		public void OnPayNotify(PayRet ret) {
			LogUtil.d(TAG, ret.toString());
			LogUtil.i(TAG, "resultCode=" + ret.ret);
			LogUtil.i(TAG, "payChannel=" + ret.payChannel);
			LogUtil.i(TAG, "payState=" + ret.payState);
			LogUtil.i(TAG, "providerState=" + ret.provideState);
			LogUtil.i(TAG, "resultMsg=" + ret.msg);
			LogUtil.i(TAG, "extendInfo=" + ret.extendInfo);
			if (0 == ret.ret) {
				LogUtil.i(TAG, "pay result = Success ");
				// 支付回调
				
				switch (ret.payState) {
				case 0:
					LogUtil.i(TAG, "pay state = Success ");
					uploadPayResult(ret.payChannel);
					break;
				case 1:
					LogUtil.i(TAG, "on pay cancle ");
					if (superPayListener != null) {
						superPayListener.onCancel();
					}
					break;
				case -1:
					LogUtil.i(TAG, "用户支付结果未知，建议查询余额");
				case 2:
					LogUtil.i(TAG, "支付失败， msg = " + ret.toString());
					if (superPayListener != null) {
						superPayListener.onFail("支付失败");
					}
					break;
				default:
					break;
				}
			} else {
				// 3100 also shows a short toast on the login activity; 4001 cancels; 4002 and all
				// other flags fail.
				switch (ret.flag) {
				case 3100:
					if(loginAct!=null){
						loginAct.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(loginAct, "登录态过期，请重新登录", Toast.LENGTH_SHORT).show();
							}
						});
					}
					LogUtil.i(TAG, "支付失败， msg = " + ret.toString());
					if (superPayListener != null) {
						superPayListener.onFail("支付失败");
					}
					break;
				case 4002:
					LogUtil.i(TAG, "支付失败，参数错误 ");
					LogUtil.i(TAG, "支付失败， msg = " + ret.toString());
					if (superPayListener != null) {
						superPayListener.onFail("支付失败");
					}
					break;
				case 4001:
					LogUtil.i(TAG, "on pay cancle ");
					if (superPayListener != null) {
						superPayListener.onCancel();
					}
					break;

				default:
					LogUtil.i(TAG, "支付失败， msg = " + ret.toString());
					if (superPayListener != null) {
						superPayListener.onFail("支付失败");
					}
					break;
				}
			}
		}

		/**
		 * Rule-family values matched by the anti-addiction handlers; the guest value is also
		 * checked by the real-name window listener.
		 */
		private static final String xg_alltime_noplaytime = "xg_alltime_noplaytime";
		private static final String xg_guset = "xg_guset";
		private static final String xg_holiday_noplay = "xg_holiday_noplay";
		private static final String xg_holiday_tip = "xg_holiday_tip";
		private static final String xg_work_noplay = "xg_work_noplay";
		private static final String xg_work_tip = "xg_work_tip";

        @Override
        public void onTimeLimitNotify(final AntiAddictRet ret) {
            // 限时回调
            Log.i(TAG, "onTimeLimitNotify");
            mRuleFamily = ret.ruleFamily;
			Log.i("qinsy", "RET_SUCC" + ret.ret);
			Log.i("qinsy", "ruleFamily" + ret.ruleFamily);

            // The switch takes no action for any rule family; every instruction goes to
            // executeInstruction.
            if (ret.ret == 0) {
            	switch (ret.ruleFamily){
					case xg_work_tip:
					case xg_guset:
					case xg_alltime_noplaytime:
					case xg_work_noplay:
					case xg_holiday_noplay:
					case xg_holiday_tip:
					default:
						Log.i("qinsy", "default");
				}
				loginAct.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						executeInstruction(loginAct,ret);
					}
				});
			}
        }
		 

        @Override
        public void onLoginLimitNotify(final AntiAddictRet ret) {
            // 登录限制回调
			Log.i(TAG, "onLoginLimitNotify");
			mRuleFamily = ret.ruleFamily;
            if (ret.ret == 0) {
				// Every case is empty, so the rule family does not change what is shown.
				switch (ret.ruleFamily){
					case xg_work_tip:
						break;
					case xg_guset:
						break;
					case xg_alltime_noplaytime:
						break;
					case xg_work_noplay:
						break;
					case xg_holiday_noplay:
						break;
					case xg_holiday_tip:
						break;
					default:
				}
				loginAct.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						executeInstruction(loginAct,ret);
					}
				});
			}
		}

	}




}
