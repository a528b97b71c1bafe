/*
 * Installs itself as the default uncaught-exception handler and keeps the previous one. On a crash
 * it records the stack trace into MyApplication.exs, saves that list through DBTools, shows a
 * toast and exits the app. init must run before any crash so that the context and the previous
 * handler are set.
 */
package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.vallazo.chuanchuan.base.MyApplication;
import com.vallazo.chuanchuan.bean.ExBean;
import com.vallazo.chuanchuan.db.DBTools;

/**
 * 用于捕获应用异常信息，然后保存到本地SQLite
 */
public class HandlerException implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "HandlerException";
	private static HandlerException mHandlerException = new HandlerException();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context context;
	private Handler handler;

	private HandlerException() {
	}

	public static HandlerException getInstance() {
		return mHandlerException;
	}

	public void init(Context c) {
		this.context = c;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

			}
		};
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {

		// handlerException returns true for every non-null throwable, so the previous handler is
		// reached only when e is null.
		if (!handlerException(e) && mDefaultHandler != null) {
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					Toast.makeText(context, "默认处理异常", 1000).show();
					Looper.loop();
				}
			}.start();
			mDefaultHandler.uncaughtException(t, e);
		} else {
			try {
				// The pause lets the background thread save the record and show its toast before
				// AppExit runs.
				Thread.sleep(3000);
			} catch (InterruptedException e1) {

			}
			AppManager.getAppManager().AppExit(context);
		}
	}

	public boolean handlerException(final Throwable e) {
		if (e == null) {
			return false;
		}
		new Thread() {

			@Override
			public void run() {
				// Toast needs a Looper on this new thread, so one is prepared here and then run.
				Looper.prepare();
				MyApplication.exs.add(getTraceInfo(e));
				DBTools.saveAppEXAccessList(context, MyApplication.exs);
				Toast.makeText(context, "程序异常，即将退出程序", 2000).show();
				Looper.loop();
			}

		}.start();
		return true;
	}

	public static ExBean getTraceInfo(Throwable thr) {
		ExBean exBean = new ExBean();
		StringBuffer sb = new StringBuffer();
		// 没有cause时使用异常本身的堆栈
		Throwable source = thr.getCause() != null ? thr.getCause() : thr;
		StackTraceElement[] stacks = source.getStackTrace();
		for (int i = 0; i < stacks.length; i++) {
			LogHelper.e("------扑捉的异常信息:ClassName:" + stacks[i].getClassName()
					+ ",LineNumber:" + stacks[i].getLineNumber());
			sb.append("ClassName:").append(stacks[i].getClassName())
					.append(",LineNumber:").append(stacks[i].getLineNumber())
					.append("\n");
		}

		String msg = thr.getMessage();
		exBean.setMsg(msg);
		exBean.setContent(sb.toString());
		exBean.setCode(msg != null ? msg.hashCode() : 0);
		return exBean;
	}

}
