/*
 * Shows a short Toast with the given message on the given context.
 */
package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastHelper {

	public static void show(Context context, String msg) {
		// 界面已关闭(getActivity()为null)时不提示
		if (context == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
