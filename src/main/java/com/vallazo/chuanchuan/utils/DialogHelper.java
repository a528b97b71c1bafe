package com.vallazo.chuanchuan.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载框
 */
public class DialogHelper {

	/** 显示加载框; 调用方的 listener、buttonName 都为null */
	public static ProgressDialog showProgressDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener listener, String buttonName) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.show();
		return dialog;
	}

	public static void dissmisDialog(Context context, ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
