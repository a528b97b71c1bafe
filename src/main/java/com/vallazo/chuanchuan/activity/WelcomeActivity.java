/*
 * Splash screen that sends a start log describing the device, loads saved access records from the
 * database, and, once the start log succeeds, moves after three seconds to the main screen or the
 * guide pages. onCreate first sends the start-log request, then replaces the handler with one that
 * sends exception access records when message 0 arrives. A background thread loads those records
 * and posts message 0. The same handler carries the delayed jump, which a back press cancels,
 * while a failed start log leaves the user on the splash screen with a toast.
 */
package com.vallazo.chuanchuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.vallazo.chuanchuan.R;
import com.vallazo.chuanchuan.base.MyApplication;
import com.vallazo.chuanchuan.bean.AppStartBean;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.utils.CreatShortCut;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.DeviceUtils;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.RecordPreferences;
import com.vallazo.chuanchuan.utils.ShareTool;
import com.vallazo.chuanchuan.utils.TimeUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;

/**
 * 闪屏页面
 */
public class WelcomeActivity extends BaseActivity {
	CreatShortCut creatShortCut;
	/**
	 * Reassigned in onCreate before initExData's thread uses it; the delayed jump in successMethod
	 * and its removal in onBackPressed both go through this field.
	 */
	private Handler handler = new Handler();
	private AppStartBean appStartBean = new AppStartBean();
	/**
	 * The tags are passed with requests and compared in successMethod, failShow and failMethod to
	 * tell which response arrived.
	 */
	private String TAG_APPSTART = "TAG_APPSTART";
	private String TAG_APPACCESS = "TAG_APPACCESS";
	private String TAG_APPEX = "TAG_APPEX";
	private RecordPreferences recordPreferences;
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 在这里检测用户是否是第一次打开此APP，则进入功能引导页，否则进入主界面
			redirectTo();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The jump runnable is posted only from this request's success callback, so without a
		// successful start log the splash screen does not advance.
		sendAppStart();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// A send happens only when the background load left at least one record; an
					// empty list skips the request.
					if (MyApplication.exs.size() > 0) {
						DataContoler.sendExAccess(WelcomeActivity.this);
					}
					break;

				}

			}
		};
		initExData();
	}

	private void sendAppStart() {
		appStartBean.setStartTime(MyApplication.StartTime);
		appStartBean.setResolution(DeviceUtils.getDeviceDisplay(this));
		appStartBean.setDeviceLanguage(DeviceUtils.getDeviceLanguage(this));
		appStartBean.setNetworkType(DeviceUtils.getCurrentNetType(this));
		appStartBean.setNetworkProvider(DeviceUtils.getProvider(this));
		appStartBean.setLocalTime(TimeUtil.getNowCurrtimename());
		appStartBean.setLocalTimeArea(DeviceUtils.getTimezone());
		appStartBean.setSysNo("CC_ANDROID");
		// Tagged TAG_APPSTART so its result can be recognized in the success and failure callbacks
		// below.
		requestMethod(this, URL.APP_START(), ParamsTools.appStart(appStartBean),
				2, TAG_APPSTART, "", "", null,
				null, false);

	}

	private void initExData() {
		// 上次退出时保存的访问记录, 在本界面 onResume 时作为历史访问记录发送
		DBTools.getAppAccessList(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The database read runs off the main thread, and the empty message hands the
				// follow-up send back to the handler created in onCreate.
				DBTools.getAppExAccessList(getApplicationContext());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "启动页");
	}

	@Override
	protected void initUI() {
		super.initUI();
		setTopVisable(View.GONE);
		setCenterView(R.layout.activity_welcome);
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	/**
	 * 完成跳转并实现引导页以及主界面之间的判断切换
	 */
	private void redirectTo() {
		// Finishing first keeps this splash screen off the back stack, so Back on the next screen
		// does not return here.
		finish();
		// A stored flag from ShareTool picks the target: true opens MainActivity, false opens the
		// guide pages.
		if (ShareTool.getKnow(this)) {
			startToNextActivity(MainActivity.class);
		} else {
			startToNextActivity(GuidePagerActivity.class);
		}
	}

	@Override
	public void onBackPressed() {
		// Removing the pending runnable stops the delayed jump from opening the next screen after
		// the user has backed out.
		handler.removeCallbacks(runnable);
		super.onBackPressed();
	}

	@Override
	protected void successMethod(String requestSucc, String resultTag,
			int whatRequest) {
		super.successMethod(requestSucc, resultTag, whatRequest);
		if (resultTag.equals(TAG_APPSTART)) { // 启动日志成功
			// The 3-second jump is scheduled only when the start log succeeds, and not once the
			// user has left the splash screen. On failure the splash screen stays, and failMethod
			// asks the user to exit.
			if (!isFinishing()) {
				handler.postDelayed(runnable, 3000);
			}
			LogHelper.d("--发送启动日志成功:" + requestSucc);
		} else if (resultTag.equals(TAG_APPACCESS)) { // 历史访问记录成功
			LogHelper.d("--发送历史访问记录成功");
		}
	}

	@Override
	protected void failShow(String requestFail, String resultTag,
			int whatRequest) {
		if (resultTag.equals(TAG_APPSTART)) { // 启动日志失败
			LogHelper.d("--发送启动日志失败-" + requestFail);
		} else if (resultTag.equals(TAG_APPACCESS)) { // 历史访问记录失败
			LogHelper.d("--发送历史访问记录失败");
		}
		// This screen logs its own message first and then hands the failure to the base class.
		super.failShow(requestFail, resultTag, whatRequest);
	}

	@Override
	protected void failMethod(HttpException arg0, String resultTag) {
		super.failMethod(arg0, resultTag);
		if (resultTag.equals(TAG_APPSTART)) { // 启动日志失败
			ToastHelper.show(this, "网络状况不佳，请退出并检查设备的网络");
		}
	}

}
