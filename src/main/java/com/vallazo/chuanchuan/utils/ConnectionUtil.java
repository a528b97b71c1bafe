package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接判断
 */
public class ConnectionUtil {

	public static boolean isConn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 有网络时执行请求,否则提示 */
	public static void DefRequestNetInterface(Context context, Runnable request) {
		if (isConn(context)) {
			request.run();
		} else {
			ToastHelper.show(context, "请检查网络");
		}
	}
}
