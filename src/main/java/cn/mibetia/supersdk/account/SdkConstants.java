/*
 * Groups constant values into nested static classes by theme: network settings, storage key
 * strings, file paths, floating-window timing and placement, load and init states, display and
 * splash modes, pay and login codes, configuration key names and the SDK version. The classes hold
 * no state and run no logic. The one exception is the absolute paths in FilePaths, which call
 * Environment.getExternalStorageDirectory when that nested class is first initialized. Callers
 * compare against these numbers or use the strings as keys, so changing a string changes which
 * stored or configured entry is read.
 */
package cn.mibetia.supersdk.account;

import android.os.Environment;

public class SdkConstants {

	/**
	 * 网络配置
	 */
	public static final class NetConfig {
		public static final String OAID_KEY = "OAID";
		public static final String CHARSET_UTF8 = "UTF-8";
		public static final String METHOD_GET = "get";
		/**
		 * A fully qualified class name kept as plain text, so renaming or moving that class
		 * without updating this string breaks any lookup by name.
		 */
		public static final String THIRD_SDK_CLASS = "cn.mibetia.supersdk.channel.SuperThirdSdk";
		public static final String PING_HOST = "www.baidu.com";
		/**
		 * The three retry counts are all 3 but are separate constants, so each can be changed
		 * without affecting the others.
		 */
		public static final int RETRY_COUNT_A = 3;
		public static final int RETRY_COUNT_B = 3;
		public static final int RETRY_COUNT_C = 3;
		public static final int MAX_LENGTH = 100;
		/**
		 * A compile-time constant, so javac inlines it into callers. A change takes effect only
		 * after those callers are recompiled, and code guarded by if on false is dropped from
		 * them.
		 */
		public static final boolean DEBUG_ENABLED = false;

	}

	/**
	 * SP 键值
	 */
	public static final class PrefKeys {
		/**
		 * Each value is a storage key; renaming one leaves data already saved under the old name
		 * unreachable through the new key.
		 */
		public static final String CORE_DATA_KEY = "core_data";
		public static final String INIT_URL_INDEX_KEY = "init_url_index";
		public static final String LINK_ID_KEY = "link_id";
		public static final String ACTIVATION_KEY = "SuperSdkActivation";
		public static final String ORDER_KEY = "order";
		public static final String NOTICE_INIT_COUNT_KEY = "notice_init_count";
		public static final String NOTICE_LOGIN_COUNT_KEY = "notice_login_count";
		public static final String LAST_OPEN_ID_KEY = "last_open_id";
		public static final String RESTORE_TEMP_DATA_KEY = "restore_temp_data";

		/**
		 * 记录主 Activity 信息
		 */
		public static final String MAIN_ACTIVITY_NAME_KEY = "MainActivityName";

		/**
		 * sdk uuid
		 */
		public static final String SDK_UUID_KEY = "SDK_UUID";

		public static final String AGREE_PRIVACY_KEY = "AgreePrivacy";
		public static final String PRIVACY_DISPLAY_RECORD_KEY = "PrivacyDisplayRecord";

		public static final String PRIVACY_UPDATE_CONFIG_KEY = "PrivacyUpdateConfig";

	}

	/**
	 * 文件存储地址
	 */
	public static final class FilePaths {
		/**
		 * Relative paths with no leading slash, so they resolve against whatever base directory a
		 * caller joins them to.
		 */
		public static final String APPID_FILE = "ewansupersdk/ewan_appid.txt";
		public static final String SIGNKEY_FILE = "ewansupersdk/ewan_signkey.txt";
		public static final String DEBUG_MODEL_FILE = "ewansupersdk/ewan_debugmodel.txt";
		public static final String PACKET_ID_FILE = "cw_packetid.txt";
		public static final String SPUUID_SUFFIX = ".spuuid";
		/**
		 * Absolute paths computed when FilePaths is first initialized. Each ends in a slash, so a
		 * file name can be appended directly.
		 */
		public static final String SDK_DIR = Environment.getExternalStorageDirectory().getPath() + "/supersdk/";
		public static final String PAY_DIR = Environment.getExternalStorageDirectory().getPath() + "/ewansupersdkv200/Pay/";
		/**
		 * SDK_DIR must stay declared above this field. Static fields initialize in textual order,
		 * and a qualified reference to a later field would read null here, giving a path that
		 * starts with null.
		 */
		public static final String DOWN_DIR = FilePaths.SDK_DIR + "down/";
		public static final String NETWORK_LOG_DIR = Environment.getExternalStorageDirectory().getPath()
				+ "/changwan/networklogs/";
	}

	/**
	 * 悬浮窗相关
	 */
	public static final class FloatConfig {
		public static final int FLOAT_SHORT_DELAY = 300;
		public static final int DELAY_MEDIUM = 3000;
		public static final int DELAY_LONG = 6000;
		/**
		 * -1 marks a coordinate that has not been set, so a real position of -1 cannot be told
		 * apart from unset.
		 */
		public static final int POS_UNSET_X = -1;
		public static final int POS_UNSET_Y = -1;
		public static final int POS_UNSET = -1;
		public static final float FLOAT_ALPHA = 0.6f;
		/**
		 * Side codes 0 and 1 are kept distinct from the -1 unset markers above.
		 */
		public static final int FLOAT_SIDE_LEFT = 0;
		public static final int FLOAT_SIDE_RIGHT = 1;
		public static final String FLOAT_PLACE_X_KEY = "float_place_x";
		public static final String FLOAT_PLACE_Y_KEY = "float_place_y";
	}

	/**
	 * 加载状态
	 */
	public static final class LoadState {

		/**
		 * 初始状态
		 */
		public static final int LOAD_IDLE = 0x00;

		/**
		 * 进行中
		 */
		public static final int LOAD_RUNNING = 0x01;

		/**
		 * 完成
		 */
		public static final int LOAD_DONE = 0x02;

		/**
		 * 重试
		 */
		public static final int LOAD_RETRY = 0x03;

		/**
		 * 失败
		 */
		public static final int LOAD_FAILED = 0x04;

	}

	/**
	 * Codes 0 to 2 overlap with numbers in other nested classes here, so a mode value is
	 * meaningful only against this class's own constants.
	 */
	public static final class ShowMode {
		/**
		 * 无
		 */
		public static final int NONE = 0x00;

		/**
		 * 只显示一次
		 */
		public static final int SHOW_ONCE = 0x01;

		/**
		 * 总是显示
		 */
		public static final int SHOW_ALWAYS = 0x02;

	}

	/**
	 * Starts at 1, so a zero or uninitialized int matches neither splash type.
	 */
	public static final class SplashType {
		public static final int SPLASH_SUPER = 0x01;

		public static final int SPLASH_CHANNEL = 0x02;

	}

	/**
	 * 充值
	 */
	public static final class PayType {
		/**
		 * The codes jump from 1 to 5, so the values 2 to 4 match no constant in this class.
		 */
		public static final int TYPE_DEFAULT = 0x01;
		public static final int TYPE_FIVE = 0x05;
		public static final int TYPE_SIX = 0x06;
		public static final int TYPE_SEVEN = 0x07;

	}

	/**
	 * 登录配置
	 */
	public static final class LoginType {

		/**
		 * Enabled and disabled are 1 and 2 rather than a boolean, which leaves 0 as a value that
		 * matches neither.
		 */
		public static final int FLAG_ENABLED = 0x01;

		public static final int FLAG_DISABLED = 0x02;
	}

	/**
	 * 初始化状态常量
	 */
	public static final class InitState {
		/**
		 * 初始化步骤1
		 */
		public static final int TYPE_FIRST = 1;

		/**
		 * 初始化步骤2
		 */
		public static final int TYPE_SECOND = 2;

		/**
		 * 初始化步骤3
		 */
		public static final int TYPE_THIRD = 3;

		/**
		 * NONE is 0, and the state codes reuse 1 and 2, the same numbers as TYPE_FIRST and
		 * TYPE_SECOND. Step values and state values can therefore be compared only within their
		 * own group.
		 */
		public static final int NONE = 0;

		/**
		 * 初始化开始
		 */
		public static final int STATE_STARTING = 1;

		/**
		 * 初始化失败
		 */
		public static final int STATE_FAILED = 2;

	}

	public static final class StateKeys {
		/**
		 * 是否初始化成功的key
		 */
		public static final String INIT_SUCCESS_KEY = "SUPER_IS_INIT_SUCCESS";

		/**
		 * FCM校验结果
		 */
		public static final String FCM_STATE_KEY = "SUPER_FCM_STATE";

	}

	/**
	 * 配置key
	 */
	public static final class ConfigKeys {

		/**
		 * 缓存保存开关
		 */
		public static final String SAVE_CACHE_KEY = "EWAN_SUPERSDK_SAVE_CACHE";

		/**
		 * 启动闪屏样式
		 */
		public static final String SPLASH_TYPE_KEY = "EWAN_SUPERSDK_SPLASH_TYPE";

		/**
		 * 启动闪屏的背景色
		 */
		public static final String SPLASH_COLOR_KEY = "EWAN_SUPERSDK_SPLASH_COLOR";

		/**
		 * 启动闪屏视频延迟
		 */
		public static final String SPLASH_VIDEO_DELAY_KEY = "EWAN_SUPERSDK_SPLASH_VIDEO_DELAY";

		/**
		 * 是否启用隐私检测
		 */
		public static final String ENABLE_PRIVACY_CHECK_KEY = "EWAN_SUPERSDK_ENABLE_PRIVACY_CHECK";

		/**
		 * 是否启用原生隐私控制
		 */
		public static final String ENABLE_NATIVE_PRIVACY_CONTROL_KEY = "EWAN_SUPERSDK_ENABLE_NATIVE_PRIVACY_CONTROL";

		/**
		 * 浮标状态
		 */
		public static final String FLOAT_HW_STATUS_KEY = "FLOAT_HW_STATUS";

		/**
		 * 用户uid key
		 */
		public static final String WELCOME_UID_KEY = "EWAN_SUPERSDK_WELCOME_UID";

		/**
		 * 欢迎次数 key
		 */
		public static final String WELCOME_TIMES_KEY = "EWAN_SUPERSDK_WELCOME_TIMES";

		/**
		 * sdk初始化中提示
		 */
		public static final String SHOW_INIT_LOADING_KEY = "EWAN_SUPERSDK_SHOW_INIT_LOADING";

		/**
		 * sdk初始化失败提示
		 */
		public static final String SHOW_INIT_FAIL_KEY = "EWAN_SUPERSDK_SHOW_INIT_FAIL";

		/**
		 * sdk是否允许重复订单号
		 */
		public static final String ALLOW_DUPLICATED_ORDER_KEY = "EWAN_SUPERSDK_ALLOW_DUPLICATED_ORDER";

		/**
		 * 游戏屏幕方向 key
		 */
		public static final String SCREEN_ORIENTATION_KEY = "EWAN_SUPERSDK_SCREENORIENTATION";

		/**
		 * 是否请求READ_PHONE_STATE权限 key
		 */
		public static final String REQUEST_READ_PHONE_STATE_KEY = "EWAN_SUPERSDK_REQUEST_READ_PHONE_STATE";

		/**
		 * 是否请求读写权限
		 */
		public static final String REQUEST_RW_PERMISSION_KEY = "EWAN_SUPERSDK_REQUEST_RW_PERMISSION";

		/**
		 * 是否显示权限提示
		 */
		public static final String SHOW_PERMISSION_TIP_KEY = "EWAN_SUPERSDK_SHOW_PERMISSION_TIP";

		/**
		 * sdk初始化延时
		 */
		public static final String INIT_DELAY_KEY = "EWAN_SUPERSDK_INIT_DELAY";

		/**
		 * 退出时是否清理 key
		 */
		public static final String CLEAR_WHEN_EXIT_KEY = "EWAN_SUPERSDK_CLEAR_WHEN_EXIT";

		/**
		 * 配置信息记录主 Activity 的 key
		 */
		public static final String MAIN_ACTIVITY_KEY = "EWAN_MAIN_ACTIVITY_NAME";

		/**
		 * Like the documented keys above, each string must match the configuration entry name
		 * exactly; renaming one stops existing configuration from being found under it.
		 */
		public static final String SUPER_SPLASH_DURATION_KEY = "EWAN_SUPERSDK_SUPER_SPLASH_DURATION";
		public static final String SHOW_SUPER_SPLASH_KEY = "EWAN_SUPERSDK_SHOW_SUPER_SPLASH";
		public static final String SHOW_CHANNEL_SPLASH_KEY = "EWAN_SUPERSDK_SHOW_CHANNEL_SPLASH";
		public static final String SHOW_DELAY_SPLASH_KEY = "EWAN_SUPERSDK_SHOW_DELAY_SPLASH";

		/**
		 * 切换账号后是否退出
		 */
		public static final String EXIT_AFTER_SWITCH_ACCOUNT_KEY = "EWAN_SUPERSDK_EXIT_AFTER_SWITCH_ACCOUNT";
	}

	/**
	 * The int code 450 is the dotted name 4.5.0 with the dots removed, so update both together to
	 * keep them consistent.
	 */
	public static final class VersionInfo {
		public static final int SDK_VERSION_CODE = 450;
		public static final String SDK_VERSION_NAME = "4.5.0";
		public static final String BUILD_STAMP = "202105211057";
	}
}
