/*
 * Debounces clicks with one static timestamp shared by all callers.
 */
package com.vallazo.chuanchuan.utils;

/**
 * 防止快速重复点击
 */
public class Utility {

	private static long lastClickTime;

	/** 距上次有效点击不足500毫秒时返回true */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// Rejected clicks don't move the timestamp, so clicks at 0, 300 and 600 ms pass, fail,
		// pass.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
