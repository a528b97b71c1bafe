/*
 * Reads and writes single strings in the app's default SharedPreferences; a missing key reads as
 * the given default.
 */
package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 默认首选项的读写
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		// commit() saves synchronously before returning.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
