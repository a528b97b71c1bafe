/*
 * Runs a 60-second countdown on a TextView, disabling it and showing the remaining seconds once
 * per second, then restoring the text read at construction.
 */
package com.vallazo.chuanchuan.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时:60秒内按钮不可点并显示剩余秒数,结束后恢复原文字
 */
public class MyCountTimer extends CountDownTimer {

	private final TextView view;
	private final CharSequence text;

	public MyCountTimer(TextView view) {
		super(60 * 1000, 1000);
		this.view = view;
		this.text = view.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setEnabled(false);
		// Seconds are truncated, so 59,400 ms left shows 59.
		view.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		view.setText(text);
		view.setEnabled(true);
	}
}
