package com.vallazo.chuanchuan.utils;

import android.util.Log;

/**
 * 日志输出,统一标签 CC
 */
public class LogHelper {

	private static final String TAG = "CC";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	/** 打印调用者的类名、方法名和行号 */
	public static void trace() {
		StackTraceElement s = Thread.currentThread().getStackTrace()[3];
		Log.d(TAG, s.getClassName() + "." + s.getMethodName() + ":" + s.getLineNumber());
	}
}
