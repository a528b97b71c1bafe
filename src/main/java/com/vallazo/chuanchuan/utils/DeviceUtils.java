package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备信息(启动日志用)
 */
public class DeviceUtils {

	/** 分辨率,如 720*1280 */
	public static String getDeviceDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 系统语言,如 zh-CN */
	public static String getDeviceLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	/** 网络类型:wifi、移动网络子类型(如 LTE)或 none */
	public static String getCurrentNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		return StringUtil.isNull(info.getSubtypeName()) ? "mobile" : info.getSubtypeName();
	}

	/** 运营商名称,取不到时为 unknown */
	public static String getProvider(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm.getNetworkOperatorName();
		return StringUtil.isNull(name) ? "unknown" : name;
	}

	/** 时区,如 Asia/Shanghai */
	public static String getTimezone() {
		return TimeZone.getDefault().getID();
	}
}
