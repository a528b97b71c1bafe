/*
 * Reads this app's versionName and versionCode from the PackageManager, returning "" or 0 if the
 * package lookup fails.
 */
package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本
 */
public class Version {

	public static String getAppVersionName(Context context) {
		try {
			// Flags 0 requests only the basic PackageInfo, which already holds both version
			// fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
