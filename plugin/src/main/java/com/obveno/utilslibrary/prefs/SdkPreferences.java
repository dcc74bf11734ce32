/*
 * Stores statistics SDK settings in one private SharedPreferences file named st_sdk, reached
 * through a lazily created shared instance. Each setter opens a fresh Editor, writes a single key
 * and hands it to EditorStrategy, so the write goes through apply() or commit() depending on the
 * platform level. Each getter reads with its own fixed default. The generic string and long
 * accessors use the same file and key space as the named ones.
 */
package com.obveno.utilslibrary.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 统计sdk数据的存取层
 */
public class SdkPreferences {
	/**
	 * Name of the preferences file; changing it would leave every value already stored
	 * unreachable.
	 */
	private static final String PREFS_NAME = "st_sdk";
	private static final String KEY_DEVICE_UUID = "device_uuid";

	private static final String KEY_APP_SECRET = "app_secret";
	private static final String KEY_GAME_ID = "st_game_id";
	private static final String KEY_FIRST_OPEN = "st_FIRST_OPEN";
	private static final String KEY_FIRST_OPEN_REYUN = "st_FIRST_OPEN_REYUN";
	private static final String KEY_APP_KEY = "app_key";
	private static final String KEY_LAUNCH_TIME = "launch_time";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_PLUGIN_VERSION_STATE = "plugin_version_state";
	private static final String KEY_SDK_VERSION = "sdk_version";
	private static final String KEY_PLUGIN_VERSION_CODE = "plugin_version_code";
	private static final String KEY_PLUGIN_VERSION_NAME = "plugin_version_name";
	// 热云
	private static final String KEY_REYUN_TONGJI_STATUS = "reyun_tongji_status";

	private static final String KEY_USER_TYPE = "key_user_type";

	private static final String KEY_APP_VERSION_CODE = "key_app_version_code";
	private static final String KEY_APP_VERSION_NAME = "key_app_version_name";

	private SharedPreferences prefs;

	/**
	 * Private, so one SharedPreferences handle backs every accessor.
	 */
	private SdkPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile SdkPreferences instance = null;

	/**
	 * Only the Context passed on the first call is used; later calls return the same instance and
	 * ignore their argument.
	 */
	public static SdkPreferences getInstance(Context context) {
		if (instance == null) {
			synchronized (SdkPreferences.class) {
				if (instance == null) {
					instance = new SdkPreferences(context);
				}
			}
		}
		return instance;
	}

	// 设置设备唯一标识符
	public void setDeviceUuid(String uuid) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_DEVICE_UUID, uuid);
		// Every setter ends this way; with apply() the value is visible to getters at once but
		// reaches disk later.
		EditorStrategy.getInstance().save(edit);
	}

	// 获取设备唯一标识符
	public String getDeviceUuid() {
		// Returns null until a uuid has been stored.
		return prefs.getString(KEY_DEVICE_UUID, null);
	}

	// 本次sdk启动的时间
	public void setLaunchTime(long time) {
		final Editor edit = prefs.edit();
		edit.putLong(KEY_LAUNCH_TIME, time);
		EditorStrategy.getInstance().save(edit);
	}

	// 本次sdk启动的时间
	public long getLaunchTime() {
		// An unset key and a stored 0 both read as 0.
		return prefs.getLong(KEY_LAUNCH_TIME, 0);
	}

	public void setUserId(String id) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_USER_ID, id);
		EditorStrategy.getInstance().save(edit);
	}

	public String getUserId() {
		return prefs.getString(KEY_USER_ID, null);
	}

	public void setUserName(String name) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_USER_NAME, name);
		EditorStrategy.getInstance().save(edit);
	}

	public String getUserName() {
		return prefs.getString(KEY_USER_NAME, null);
	}

	// appSecret
	public void setAppSecret(String appSecret) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_APP_SECRET, appSecret);
		EditorStrategy.getInstance().save(edit);
	}

	public String getAppSecret() {
		return prefs.getString(KEY_APP_SECRET, null);
	}

	// 游戏ID
	public void setGameId(String gameId) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_GAME_ID, gameId);
		EditorStrategy.getInstance().save(edit);
	}

	public String getGameId() {
		return prefs.getString(KEY_GAME_ID, null);
	}

	// 游戏appKey
	public void setAppKey(String appKey) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_APP_KEY, appKey);
		EditorStrategy.getInstance().save(edit);
	}

	public String getAppKey() {
		// Unlike the id getters above, this defaults to an empty string rather than null, so
		// callers must test for emptiness.
		return prefs.getString(KEY_APP_KEY, "");
	}

	// 是否第一次启动
	public void setFirstOpen(String firstOpen) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_FIRST_OPEN, firstOpen);
		EditorStrategy.getInstance().save(edit);
	}

	public String getFirstOpen() {
		// The flag is kept as a string, and an unset key reads as an empty string.
		return prefs.getString(KEY_FIRST_OPEN, "");
	}

	// 是否第一次热云统计启动
	public void setFirstOpenReyun(String firstOpenReyun) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_FIRST_OPEN_REYUN, firstOpenReyun);
		EditorStrategy.getInstance().save(edit);
	}

	public String getFirstOpenReyun() {
		return prefs.getString(KEY_FIRST_OPEN_REYUN, "");
	}

	// 插件版本状态
	public void setPluginVersionState(int state) {
		final Editor edit = prefs.edit();
		edit.putInt(KEY_PLUGIN_VERSION_STATE, state);
		EditorStrategy.getInstance().save(edit);
	}

	public int getPluginVersionState() {
		// An unset state reads as 1, not 0.
		return prefs.getInt(KEY_PLUGIN_VERSION_STATE, 1);
	}

	public void setSdkVersion(String s) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_SDK_VERSION, s);
		EditorStrategy.getInstance().save(edit);
	}

	public String getSdkVersion() {
		return prefs.getString(KEY_SDK_VERSION, null);
	}

	// 插件版本号
	public void setPluginVersionCode(int code) {
		final Editor edit = prefs.edit();
		edit.putInt(KEY_PLUGIN_VERSION_CODE, code);
		EditorStrategy.getInstance().save(edit);
	}

	public int getPluginVersionCode() {
		// Returns 0 when no plugin version code has been stored.
		return prefs.getInt(KEY_PLUGIN_VERSION_CODE, 0);
	}

	// 插件版本名
	public void setPluginVersionName(String s) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_PLUGIN_VERSION_NAME, s);
		EditorStrategy.getInstance().save(edit);
	}

	public String getPluginVersionName() {
		return prefs.getString(KEY_PLUGIN_VERSION_NAME, null);
	}

	/**
	 * The key is the caller's and shares the file with the named keys, so passing "launch_time"
	 * would overwrite the launch time.
	 */
	public void setLong(String key, long time) {
		final Editor edit = prefs.edit();
		edit.putLong(key, time);
		EditorStrategy.getInstance().save(edit);
	}

	public long getLong(String key) {
		// Missing keys read as 0; SharedPreferences throws ClassCastException if the key holds a
		// non-long value.
		return prefs.getLong(key, 0);
	}

	// 热云统计状态
	public void setReyunTongjiStatus(int status) {
		final Editor edit = prefs.edit();
		edit.putInt(KEY_REYUN_TONGJI_STATUS, status);
		EditorStrategy.getInstance().save(edit);
	}

	public int getReyunTongjiStatus() {
		return prefs.getInt(KEY_REYUN_TONGJI_STATUS, 0);
	}

	public void setUserType(String appKey, String userType) {
		final Editor editor = prefs.edit();
		// Keeps one entry per app key: appKey "abc" is stored under "key_user_type_abc", and a
		// null appKey becomes "key_user_type_null" through string concatenation.
		editor.putString(KEY_USER_TYPE + "_" + appKey, userType);
		EditorStrategy.getInstance().save(editor);
	}

	public String getUserType(String appKey) {
		// Builds the key exactly as setUserType does; an app key with no stored type reads as "1".
		return prefs.getString(KEY_USER_TYPE + "_" + appKey, "1");
	}

	public void setString(String key, String value) {
		final Editor edit = prefs.edit();
		edit.putString(key, value);
		EditorStrategy.getInstance().save(edit);
	}

	public String getString(String key, String def) {
		// The default is the caller's, unlike getStringOrEmpty, which falls back to an empty
		// string.
		return prefs.getString(key, def);
	}

	public String getStringOrEmpty(String key) {
		return prefs.getString(key, "");
	}

	public void setAppVersionCode(int versionCode) {
		final Editor edit = prefs.edit();
		// Stored as an int and read back with a default of 0.
		edit.putInt(KEY_APP_VERSION_CODE, versionCode);
		EditorStrategy.getInstance().save(edit);
	}

	public int getAppVersionCode() {
		return prefs.getInt(KEY_APP_VERSION_CODE, 0);
	}

	public void setAppVersionName(String versionName) {
		final Editor edit = prefs.edit();
		edit.putString(KEY_APP_VERSION_NAME, versionName);
		EditorStrategy.getInstance().save(edit);
	}
	public String getAppVersionName() {
		// Defaults to an empty string, as getAppKey does, rather than null.
		return prefs.getString(KEY_APP_VERSION_NAME,"");
	}

}
