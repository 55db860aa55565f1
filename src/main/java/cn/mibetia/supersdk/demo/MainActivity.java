/*
 * Demo screen for a game SDK: it feeds the SDK every activity lifecycle event, initializes it with
 * fixed test parameters, and then lets the tester drive login, account switching, payment, role
 * data reporting, role binding, rewards and exit from buttons. Startup runs in a set order. The
 * views are wired first, then `initData` restores saved flags and calls `doSDKInit`. Its callback
 * reveals the login button, and a successful login swaps in the main content after a simulated
 * three-second load. SDK callbacks change the screen only through `showLoginViews`,
 * `showContentViews` and `showToast`, which all post their work to the UI thread. `hasInit` and
 * `hasLogin` are the only state kept across recreation.
 */
package cn.mibetia.supersdk.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperCheckBindValidListener;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;

import com.jbdfw.yh.ewan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 集成SDK DEMO
 *
 */
public class MainActivity extends Activity{

	/**
	 * Log tag used for the login and account-switch details written to logcat.
	 */
	private static final String TAG = "Ewan_Demo_MainActivity";

	/**
	 * Intent extra keys written by `start` and read back in `initData`.
	 */
	public static final String KEY_APP_ID = "APPID";
	public static final String KEY_SIGN_KEY = "SIGNKEY";
	public static final String KEY_PACKET_ID = "PACKETID";
	public static final String KEY_DEBUG_MODE = "DEBUGMODE";

	/**
	 * Set true only by the SDK's success callbacks and saved across recreation in
	 * `onSaveInstanceState`; no code path resets them to false.
	 */
	private boolean hasInit = false;
	private boolean hasLogin = false;

	private String mAppId;
	private String mSignKey;
	private String mPacketId;
	private int mDebugMode;

	private LinearLayout progressBarLayout;
	private LinearLayout mainContentLayout;
	private TextView dialogTv;
	private Button loginBtn;
	private Button userCenterBtn;
	private Button switchAccountBtn;
	private EditText priceEt;
	private Button payBtn;
	private Button collectRoleCreateBtn;
	private Button collectRoleLoginBtn;
	private Button collectRoleLvUpBtn;
	private Button collectRoleExitBtn;
    private Button exitBtn;
    private Button bindBtn;
    private Button checkBindBtn;
	
	/**
	 * Game-status codes passed as the first `CollectInfo` argument. `getCollectInfo` maps any
	 * other value to the login code 1.
	 */
	private static final int COLLECT_DATA_TYPE_LOGIN_ROLE = 1;
	private static final int COLLECT_DATA_TYPE_CREATE_ROLE = 2;
	private static final int COLLECT_DATA_TYPE_LEVEL_UP = 3;
	private static final int COLLECT_DATA_TYPE_EXIT_ROLE = 4;
    
    // ad demo
    private Button bindRewardBtn;
    private Button authRewardBtn;
    private Button load_ad_btn_1;
    private Button show_ad_btn_1;
    private Button ad_code_id_btn;
    private Button check_ad_load_btn;
    private Button load_ad_btn_2;
    
    private String mAdCodeId;

    private static final String[] TEST_CODE_IDS = {"945045414", "945045415", "945045417", "945045502", "945045503", "945045504"};
	
	/**
	 * SDK测试 Demo
	 *
	 * @param context
	 * @param appId
	 * @param signKey
	 * @param packetId
	 * @param mode
	 */
	public static void start(Context context, String appId, String signKey, String packetId, int mode) {
		// Bundles the launch parameters as extras so `initData` can read them back with the same
		// keys.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(KEY_APP_ID, appId);
		intent.putExtra(KEY_SIGN_KEY, signKey);
		intent.putExtra(KEY_PACKET_ID, packetId);
		intent.putExtra(KEY_DEBUG_MODE, mode);
		// A context that is not an Activity has no task to start into, so Android requires
		// NEW_TASK in that case; an Activity caller keeps its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before `initViews` looks up its views, and views must exist
		// before `initData` triggers SDK init, because the init callbacks call `showLoginViews`,
		// which touches `loginBtn` and the layouts.
		setContentView(R.layout.activity_main);

		// Hands the creating activity to the SDK before any other SDK call in this class; the
		// other lifecycle overrides below forward their events the same way.
		SuperPlatform.getInstance().onCreate(this);

		initViews();
		
		initData(savedInstanceState);
	}

	private void initData(Bundle savedInstanceState) {
		// After recreation the saved flags are restored and shown in a toast. SDK init still runs
		// again below, so on success `hasInit` ends up true whatever was saved.
		if (null != savedInstanceState) {
			hasInit = savedInstanceState.getBoolean("HasInit");
			hasLogin = savedInstanceState.getBoolean("HasLogin");
			this.showToast("恢复数据: hasInit:" + hasInit + ", hasLogin:" + hasLogin);
		}

		// Reads the parameters given to `start`. An extra that is missing gives null for the
		// strings and 0 for the debug mode.
		mAppId = getIntent().getStringExtra(KEY_APP_ID);
		mSignKey = getIntent().getStringExtra(KEY_SIGN_KEY);
		mPacketId = getIntent().getStringExtra(KEY_PACKET_ID);
		mDebugMode = getIntent().getIntExtra(KEY_DEBUG_MODE, 0);

        // 测试参数
        mAppId = "YOUR_APP_ID";
        // These assignments replace every value just read from the intent, so `doSDKInit` always
        // receives the fixed test values.
        mSignKey = "YOUR_SIGN_KEY";
        mPacketId = "10000";
		mDebugMode = 1;

		doSDKInit();
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Keys must match those read in `initData` ("HasInit", "HasLogin").
		outState.putBoolean("HasInit", hasInit);
		outState.putBoolean("HasLogin", hasLogin);
	}
	
	private void doSDKInit() {
		// Copies the four launch parameters into the SDK's init object. With `mDebugMode` set to
		// 1, the toast below shows "正式"; any other value shows "测试".
		InitInfo initInfo = new InitInfo();
		initInfo.setAppId(mAppId);
		initInfo.setSignKey(mSignKey);
		initInfo.setPacketId(mPacketId);
		initInfo.setDebugMode(mDebugMode);
		
		showToast(String.format("Demo:%s环境,appId=%s,packetId=%s", (initInfo.getDebugMode()==1?"正式":"测试"), initInfo.getAppId(), initInfo.getPacketId()));
		// Both outcomes reveal the login button, so the tester can still try login after a failed
		// init. Only success sets `hasInit`.
		SuperPlatform.getInstance().init(MainActivity.this, initInfo, new SuperInitListener() {
			@Override
			public void onSuccess() {
				hasInit = true;
				showToast("Demo:初始化成功！");

				showLoginViews();

			}
			@Override
			public void onFail(String msg) {
				showToast("Demo:初始化失败！");
				
				showLoginViews();
			}
		});
	}
	
	protected void doSDKLogin() {
		// Starts the SDK login flow. All five outcomes come back through this listener and only
		// change toasts, logs and which views are visible.
		SuperPlatform.getInstance().login(MainActivity.this, new SuperLoginListener() {
			@Override
			public void onLoginSuccess(SuperLogin data) {
				// Set before the simulated role load starts. `showContentViews(false, true)` then
				// shows the progress layout for 3000 ms before the main content.
				hasLogin = true;
				showToast("Demo:登入成功\n加载数据角色！");
				Log.i(TAG, "登入成功,openid = " + data.getOpenId());
				

				Log.i(TAG, "AreaId = " + data.getAreaId());
				
				Log.i(TAG, "tpuid = " + SuperPlatform.getInstance().getTpUid());
				
				// TODO 请在这里完成角色信息加载逻辑

				// 测试
				showContentViews(false,true);
			}
			
			@Override
			public void onLoginFail(String msg) {
				showToast("Demo:登入失败 msg = " + msg);
			}
			
			@Override
			public void onLoginCancel() {
				showToast("Demo:取消登入");
			}
			
			@Override
			public void onNoticeGameToSwitchAccount() {
				showToast("Demo:游戏弹出登入页面");
				
				showLoginViews();
			}

			@Override
			public void onSwitchAccountSuccess(SuperLogin data) {

				// TODO 请在这里完成角色数据释放逻辑

				showToast("切换帐号成功\n先释放旧角色，再重新加载游戏角色！");
				Log.i(TAG, "切换成功,openid = " + data.getOpenId());

				Log.i(TAG, "AreaId = " + data.getAreaId());
				Log.i(TAG, "tpuid = " + SuperPlatform.getInstance().getTpUid());

				// TODO 请在这里完成角色信息加载逻辑

				// 测试
				showContentViews(true,true);

			}
		});
	}
	
	private void doSDKEnterPlatform() {
		// Opens the SDK's user center. It is only wired to a button when `isHasPlatform()`
		// returned true during `initViews`.
		SuperPlatform.getInstance().enterPlatform(MainActivity.this);
	}
	
	private void doSDKSwitchAccount() {
		// Asks the SDK to switch account. The outcome arrives through the login listener's
		// `onSwitchAccountSuccess` or `onNoticeGameToSwitchAccount`.
		SuperPlatform.getInstance().switchAccount(MainActivity.this);
	}
	
	private void doSDKPay(int price) {
		// `price` has already been checked to be a positive int by the pay button's click handler.
		PayInfo payInfo = getPayInfo(price);
		
		SuperPlatform.getInstance().pay(MainActivity.this, payInfo, new SuperPayListener() {
			@Override
			public void onComplete() {
				showToast("Demo:支付成功！");
			}
			
			@Override
			public void onCancel() {
				showToast("Demo:取消支付！");
			}
			
			@Override
			public void onFail(String msg) {
				showToast("Demo:支付失败！");
			}
		});
	}

	private PayInfo getPayInfo(int price) {
		// Builds a fixed test order; only the price varies. The item count is ten per price unit,
		// so a price of 6 gives a product number of 60.
		PayInfo payInfo = new PayInfo();
		payInfo.setPrice(price);
		payInfo.setServerId("1");
		payInfo.setProductName("元宝");
		payInfo.setProductNumber(price * 10);
		payInfo.setOrder("20130412191122-001-001");
		
		return payInfo;
	}
	
	private void doSDKCollectData(int gameStatus) {
		// Reports role data for the given status code to the SDK; nothing comes back to this
		// class.
		CollectInfo collectInfo = getCollectInfo(gameStatus);
		SuperPlatform.getInstance().collectData(MainActivity.this, collectInfo);
	}
	
	private CollectInfo getCollectInfo(int gameStatus) {
		// Empty for every status except level-up, which adds a "lvuptime" entry holding the
		// current epoch time in milliseconds.
		Map<String, String> extendParams = new HashMap<String, String>();

		CollectInfo data;
		// Each case sends the same server and role values and differs only in status, level (0 for
		// create, 120 for level-up and exit, 119 for login) and description. For example, status 3
		// gives level 120, "role level up" and the timestamp entry.
		switch (gameStatus) {
		case COLLECT_DATA_TYPE_CREATE_ROLE:
			data = new CollectInfo(COLLECT_DATA_TYPE_CREATE_ROLE, "1", "益玩测试服", "12000", "superSdkDemo测试", 0, "role create", extendParams);
			break;
		case COLLECT_DATA_TYPE_LEVEL_UP:
			extendParams.put("lvuptime", String.valueOf(System.currentTimeMillis()));
			data = new CollectInfo(COLLECT_DATA_TYPE_LEVEL_UP, "1", "益玩测试服", "12000", "superSdkDemo测试", 120, "role level up", extendParams);
			break;
		case COLLECT_DATA_TYPE_EXIT_ROLE:
			data = new CollectInfo(COLLECT_DATA_TYPE_EXIT_ROLE, "1", "益玩测试服", "12000", "superSdkDemo测试", 120, "role exit", extendParams);
			break;
		case COLLECT_DATA_TYPE_LOGIN_ROLE:
		// Unknown status values fall through to the login case, so the status sent is always one
		// of 1–4.
		default:
			data = new CollectInfo(COLLECT_DATA_TYPE_LOGIN_ROLE, "1", "益玩测试服", "12000", "superSdkDemo测试", 119, "role login", extendParams);
			break;
		}
		
		return data;
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		SuperPlatform.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		SuperPlatform.getInstance().onRestart(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();

		SuperPlatform.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		SuperPlatform.getInstance().onPause(this);
	}
	

	@Override
	protected void onStop() {
		super.onStop();

		SuperPlatform.getInstance().onStop(this);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SuperPlatform.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		SuperPlatform.getInstance().onNewIntent(this, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass is called first, then the SDK gets the same three values, so results from
		// screens the SDK opened reach it.
		super.onActivityResult(requestCode, resultCode, data);
		
		
		SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Forwards focus changes as well, since the SDK exposes a hook for them alongside the
		// lifecycle events.
		SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
	}

	private void initViews() {
		
		progressBarLayout = (LinearLayout) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.progressBarLayout);
		
		mainContentLayout = (LinearLayout) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.mainContentLayout);
		
		dialogTv = (TextView) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.textView1);

		loginBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.loginButton);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSDKLogin();
			}
		});
		
		userCenterBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.entryplatformBtn);
		// Whether the user-center and switch-account buttons work is decided once, when the views
		// are built. An unsupported button gets a suffix, gray text and is made non-clickable
		// instead of getting a listener.
		if (SuperPlatform.getInstance().isHasPlatform()) {
			userCenterBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doSDKEnterPlatform();
				}
			});
		} else {
			userCenterBtn.setText(userCenterBtn.getText().toString() + "(不可用状态)");
			userCenterBtn.setTextColor(Color.GRAY);
			userCenterBtn.setClickable(false);
		}
		
		switchAccountBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.switchaccountBtn);
		if (SuperPlatform.getInstance().isHasSwitchAccount()) {
			switchAccountBtn.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					doSDKSwitchAccount();
				}
			});
		} else {
			switchAccountBtn.setText(switchAccountBtn.getText().toString() + "(不可用状态)");
			switchAccountBtn.setTextColor(Color.GRAY);
			switchAccountBtn.setClickable(false);
		}
		
		priceEt = (EditText) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.priceEt);
		payBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.payBtn);
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rejects the input with the same toast if it is empty, does not parse as an int
				// (letters, or a value past `Integer.MAX_VALUE`, which throws
				// `NumberFormatException`), or is zero or negative. Only a positive price reaches
				// `doSDKPay`.
				String priceStr = priceEt.getText().toString();
				if (TextUtils.isEmpty(priceStr)) {
					showToast("支付金额有误！");
					return;
				}

				int price = 0;
				try {
					price = Integer.parseInt(priceStr);
					if (price <= 0) {
						showToast("支付金额有误！");
						return;
					}
				} catch (NumberFormatException e) {
					showToast("支付金额有误！");
					return;
				}

				doSDKPay(price);
			}
		});
		
		collectRoleCreateBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.collectGameCreateRoleDataBtn);
		collectRoleCreateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_CREATE_ROLE);
			}
		});
		
		collectRoleLoginBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.collectGameRoleEntryDataBtn);
		collectRoleLoginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_LOGIN_ROLE);
			}
		});
		
		collectRoleLvUpBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.collectGameRoleLvUpDataBtn);
		collectRoleLvUpBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_LEVEL_UP);
			}
		});
		
		collectRoleExitBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.collectGameRoleExitDataBtn);
		collectRoleExitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_EXIT_ROLE);
			}
		});

        bindBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.bindBtn);
        bindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fixed test role: name, role id, server id and a description string, in the order
                // the constructor takes them.
                SuperRoleBindInfo info = new SuperRoleBindInfo("九王妃", "119", "1", "bind role");
                SuperPlatform.getInstance().bindRole(MainActivity.this, info, new SuperRoleBindListener() {
                    @Override
                    public void roleHasBinded() {
                        showToast("角色已绑定");
                    }

                    @Override
                    public void bindSuccess() {
                        showToast("绑定成功");
                    }

                    @Override
                    public void bindCancel() {
                        showToast("绑定取消");
                    }
                });
            }
        });
        checkBindBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.checkBindBtn);
        checkBindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same fixed role as the bind button, so the check reflects whatever the bind
                // button produced.
                SuperRoleBindInfo info = new SuperRoleBindInfo("九王妃", "119", "1", "bind role");
                SuperPlatform.getInstance().checkBindValid(MainActivity.this, info, new SuperCheckBindValidListener() {
                    @Override
                    public void valid() {
                        showToast("角色绑定状态有效！");
                    }

                    @Override
                    public void invalid() {
                        showToast("角色绑定状态无效！");
                    }

                    @Override
                    public void cancle() {
                        showToast("取消校验角色绑定状态！");
                    }
                });
            }
        });

        exitBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.this.showExitDialog();
            }
        });

        bindRewardBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.bind_reward_btn);
        bindRewardBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two string arguments match the role id and server id used elsewhere in this
                // demo ("12000", "1"). The completion toast says the real result comes from the
                // server.
                SuperPlatform.getInstance().checkBindReward(MainActivity.this, "12000", "1", new SuperRewardListener() {

                    @Override
                    public void onCompleted(String extInfo, String rewardDetail) {
                        showToast("绑定完成: 具体结果请以服务端通知为准");
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast("绑定失败: " + msg);
                    }
                });
            }
        });

        authRewardBtn = (Button) findViewById(com.tencent.tmgp.com.sdgszzcm.zw.yyb.R.id.verify_reward_btn);
        authRewardBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SuperPlatform.getInstance().checkAuthReward(MainActivity.this, "12000", "1", new SuperRewardListener() {

                    @Override
                    public void onCompleted(String extInfo, String rewardDetail) {
                        showToast("认证完成: 具体结果请以服务端通知为准");
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast("认证失败: " + msg);
                    }
                });
            }
        });

        // Both reward buttons are hidden when the SDK reports rewards as not enabled; their
        // listeners stay attached regardless.
        if(!SuperPlatform.getInstance().enableReward(this)) {
            bindRewardBtn.setVisibility(View.GONE);
            authRewardBtn.setVisibility(View.GONE);
        }

	}

	// 蒙版退出弹框的时候
	public void showExitDialog() {
		// The SDK decides how exit happens. With `onGamePopExitDialog`, the game shows its own
		// confirm dialog and exits only on "确定". With `onGameExit`, it exits right away. Both
		// paths call `SuperPlatform.exit` before `exitGame`.
		SuperPlatform.getInstance().logout(MainActivity.this, new SuperLogoutListener() {

			@Override
			public void onGamePopExitDialog() {
				//游戏自行弹出 退出弹框
				new AlertDialog.Builder(MainActivity.this).setTitle("游戏自带退出框")
						.setCancelable(false)
						.setMessage("您确定要退出游戏吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								SuperPlatform.getInstance().exit(MainActivity.this);
								MainActivity.this.exitGame();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			}

			@Override
			public void onGameExit() {
				SuperPlatform.getInstance().exit(MainActivity.this);
				MainActivity.this.exitGame();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back key never closes the activity directly; it always goes through the SDK logout
		// flow above.
		showExitDialog();
	}
    
	private void exitGame() {
		// Finishes the activity, brings the home screen to the front, then ends the whole process
		// with `System.exit(0)`, so nothing after this call runs.
		finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0);
	}

	private void hideAllViews() {
		
		// Hides all three view groups at once, posted to the UI thread like the other view
		// helpers.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}
	
	private void showLoginViews() {
		// Views may only be touched on the UI thread, and this is called from SDK callbacks. It
		// shows only the login button.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loginBtn.setVisibility(View.VISIBLE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * `isSwitchAccount` only picks the loading text. `isWait` picks a 3000 ms or 0 ms delay before
	 * the progress layout gives way to the main content.
	 */
	private void showContentViews(final boolean isSwitchAccount, final boolean isWait) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.VISIBLE);
				mainContentLayout.setVisibility(View.GONE);

				if (isSwitchAccount) {
					dialogTv.setText("模拟重新加载数据角色中，请稍候...");
				} else {
					dialogTv.setText("模拟加载数据角色中，请稍候...");
				}

				// Created inside the UI-thread runnable, so the handler is bound to the main
				// looper and its callback can change views. Returning false has no effect here,
				// because the delayed message is only handled by this callback.
				Handler handler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						loginBtn.setVisibility(View.GONE);
						progressBarLayout.setVisibility(View.GONE);
						mainContentLayout.setVisibility(View.VISIBLE);
						return false;
					}
				});
				handler.sendEmptyMessageDelayed(0, isWait ? 3000 : 0);
			}
		});
	}
	
	private void showToast(final String msg) {
		// Posted to the UI thread so SDK callbacks can call this from any thread. Each toast uses
		// the long duration.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
}
