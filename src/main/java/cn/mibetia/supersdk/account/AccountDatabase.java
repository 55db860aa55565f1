/*
 * Keeps a list of AccountInfo records tied to two fixed files under the external storage root, one
 * inside a changwan folder and a hidden one at the root. The constructor stores the application
 * context and records whether PermissionHelper reports storage read/write permission. When
 * permission is granted it creates the account file's folder, then fills the list from
 * loadAccounts. Every other method, public or private, passes the instance, its arguments and a
 * fixed integer to JniLib1621566022 and returns the result, cast to its declared type where
 * needed.
 */
package cn.mibetia.supersdk.account;

import android.content.Context;
import android.os.Environment;

import cn.mibetia.supersdk.bean.AccountInfo;
import cn.mibetia.supersdk.util.LogUtil2;
import cn.mibetia.supersdk.util.permission.PermissionHelper;

import com.bangcle.andJni.JniLib1621566022;

import java.io.File;
import java.util.List;

/**
 * 账号信息管理类
 */
public class AccountDatabase {
	/**
	 * Both paths are built once, when the class loads, from
	 * Environment.getExternalStorageDirectory. This happens before any instance exists, so the
	 * paths do not depend on the permission check.
	 */
	private static final File accountFile = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/changwan/ewan.sys");
	private static final File backupFile = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ewsys");
	private static final String TAG = LogUtil2.makeLogTag("AccountDatabase");
	private static final int MODE_PLAIN = 1;
	private static final int MODE_ENCRYPTED = 2;

	/**
	 * 默认账号过期时间
	 */
	private static final int DEFAULT_EXPIRE_DAYS = 30;

	/**
	 * Assigned only in the constructor, from loadAccounts; no other Java line here reassigns the
	 * reference.
	 */
	private List<AccountInfo> accounts;
	private Context appContext;
	/**
	 * Static, so this single object is shared by every AccountDatabase instance rather than one
	 * per database.
	 */
	private final static byte[] lock = new byte[0];

	/**
	 * Read once at construction; a permission granted later does not update this flag.
	 */
	private boolean hasStoragePermission;

	public AccountDatabase(Context context) {
		super();
		LogUtil2.d(TAG, "AccountDatabase: DB: " + accountFile.getName());
		// The application context is kept instead of the passed one, so an Activity is not held
		// beyond its lifetime.
		this.appContext = context.getApplicationContext();

		this.hasStoragePermission = PermissionHelper.hasStorageRWPermission(context);
		LogUtil2.w(TAG, "hasRWPermission = " + hasStoragePermission);

		// The folder is created only with permission and only if missing. The mkdirs result is
		// ignored, so a failed creation goes unreported at this point.
		if (hasStoragePermission && !accountFile.getParentFile().exists()) {
			accountFile.getParentFile().mkdirs();
		}

		// Runs after the context and permission flag are set, so both are already assigned when
		// loadAccounts is called with this instance.
		accounts = loadAccounts();
	}

	/**
	 * 移动文件
	 */
	private void moveFile(File from, File to) {
		JniLib1621566022.cV(this, from, to, 721);
	}

	/**
	 * 将字符串内容保存到文件
	 *
	 * @param data 数据内容
	 * @param file 目标文件
	 * @return true 保存数据成功；false 保存数据失败
	 */
	private boolean saveToFile(String data, File file) {
		return JniLib1621566022.cZ(this, data, file, 722);
	}

	/**
	 * 根据id查找账号
	 */
	private AccountInfo findAccountById(String openId) {
		return (AccountInfo) JniLib1621566022.cL(this, openId, 723);
	}

	/**
	 * 根据账号关键字查找账号
	 */
	private List<AccountInfo> findAccountsByKey(String key) {
		return (List<AccountInfo>) JniLib1621566022.cL(this, key, 724);
	}

	/**
	 * 序列化账号信息
	 */
	private String serializeAccount(AccountInfo account) {
		return (String) JniLib1621566022.cL(this, account, 725);
	}

	/**
	 * 读取文件内容
	 *
	 * @param file 需读取的文件
	 * @return 文件读取的内容
	 */
	private String readFile(File file) {
		return (String) JniLib1621566022.cL(this, file, 726);
	}

	/**
	 * 从文件加载所有本机账户信息
	 */
	private List<AccountInfo> loadAccounts() {
		return (List<AccountInfo>)JniLib1621566022.cL(this, 727);
	}

	private void save() {
		JniLib1621566022.cV(this, 728);
	}

	private void writeAccounts(List<AccountInfo> accounts) {
		JniLib1621566022.cV(this, accounts, 729);
	}

	private String encodeAccounts(List<AccountInfo> accounts) {
		return (String) JniLib1621566022.cL(this, accounts, 730);
	}

	private String getKey() {
		return (String) JniLib1621566022.cL(this, 731);
	}

	public void addAccount(AccountInfo addAccount) {
		JniLib1621566022.cV(this, addAccount, 716);
	}

	public AccountInfo getAccount(String openID) {
		return (AccountInfo)JniLib1621566022.cL(this, openID, 717);
	}

	public void removeAccount(String openID) {
		JniLib1621566022.cV(this, openID, 718);
	}

	public List<AccountInfo> getAccounts() {
		return (List<AccountInfo>)JniLib1621566022.cL(this, 719);
	}

	public AccountInfo findAccount(String key, String value) {
		return (AccountInfo)JniLib1621566022.cL(this, key, value, 720);
	}
}
