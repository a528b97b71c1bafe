package com.vallazo.chuanchuan.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载框
 */
public class DialogHelper {

	/** 显示加载框;listener 与 buttonName 都有时加一个按钮 */
	public static ProgressDialog showProgressDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener listener, String buttonName) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		if (listener != null && buttonName != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonName, listener);
		}
		dialog.show();
		return dialog;
	}

	public static void dissmisDialog(Context context, ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
