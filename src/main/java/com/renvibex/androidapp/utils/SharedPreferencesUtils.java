/*
 * One key-value store over a single private preferences file, shared through a lazily created
 * instance tied to the application context. Every put commits synchronously, and clearAll wipes
 * every key in the file, including those written by other classes.
 */
package com.renvibex.androidapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存，单例，所有数据存在同一个文件中
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "blm_app";
	private static SharedPreferencesUtils instance;
	private Context mContext;
	private SharedPreferences sp;

	private SharedPreferencesUtils(Context context) {
		mContext = context;
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 应用换了(比如测试中重新创建Application)时重新创建
	 */
	public static synchronized SharedPreferencesUtils getInstance(Context context) {
		// Only the application context is kept, so no Activity is held. An instance built for a
		// different application context is replaced.
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.mContext != appContext) {
			instance = new SharedPreferencesUtils(appContext);
		}
		return instance;
	}

	/**
	 * 没有保存过时返回""
	 */
	public String get(String key) {
		// Reading a key that was stored with another type makes SharedPreferences throw
		// ClassCastException.
		return sp.getString(key, "");
	}

	public String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean get(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int get(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void put(String key, String value) {
		// commit writes on the calling thread before returning, and each put is its own separate
		// write.
		sp.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void put(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * 清除所有数据(退出登录)
	 */
	public void clearAll() {
		sp.edit().clear().commit();
	}

}
