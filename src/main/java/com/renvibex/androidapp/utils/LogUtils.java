/*
 * Log wrappers that only write to the Android log while the public, mutable DEBUG flag is true.
 */
package com.renvibex.androidapp.utils;

import android.util.Log;

/**
 * 日志，DEBUG为false时不输出
 */
public class LogUtils {

	public static boolean DEBUG = false;

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			Log.e(tag, msg, tr);
		}
	}

}
