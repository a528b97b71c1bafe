/*
 * Builds a custom dialog from the vw_alert_dialog layout through chained setters. builder()
 * inflates the layout, finds the title, message and both buttons, and creates the Dialog. It must
 * therefore run before any setter or show(), which would otherwise hit null fields. Each setter
 * returns the same object so the calls can be chained.
 */
package com.vallazo.chuanchuan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.utils.StringUtil;

/**
 * 提示框：new AlertDialog(context).builder().setTitle().setMsg().setPositiveButton().setNegativeButton().show()
 * 按钮先执行自己的监听再关闭提示框
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title, txt_msg;
	private Button btn_neg, btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.vw_alert_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.vw_txt_title);
		txt_msg = (TextView) view.findViewById(R.id.vw_txt_msg);
		btn_neg = (Button) view.findViewById(R.id.vw_btn_neg);
		btn_pos = (Button) view.findViewById(R.id.vw_btn_pos);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	/** 标题为空时不显示标题栏 */
	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(StringUtil.isNull(title) ? View.GONE : View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(btn_pos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(btn_neg, text, listener);
	}

	/**
	 * Makes the button visible and wraps the listener; the listener must not be null, because a
	 * click calls it before dismissing.
	 */
	private AlertDialog setButton(Button bt, String text, final View.OnClickListener listener) {
		bt.setText(text);
		bt.setVisibility(View.VISIBLE);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				// Dismissal runs after the listener, so a listener that throws leaves the dialog
				// open.
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
