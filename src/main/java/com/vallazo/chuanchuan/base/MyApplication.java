/*
 * Prepares process-wide state at startup: onCreate calls init, which sets up the HandlerException
 * instance and image caching, loads the server address values into URL, fills the public static
 * device fields, builds MyCookieStore.UA, and creates the storage folders on a background thread.
 * Other code reads these statics directly, so they hold real data only after onCreate has run.
 */
package com.vallazo.chuanchuan.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.TabHost;

import com.vallazo.chuanchuan.bean.ExBean;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.FileUtil;
import com.vallazo.chuanchuan.utils.HandlerException;
import com.vallazo.chuanchuan.utils.ImageLoaderConfig;
import com.vallazo.chuanchuan.utils.MyCookieStore;
import com.vallazo.chuanchuan.utils.PreferenceUtils;
import com.vallazo.chuanchuan.utils.TimeUtil;
import com.vallazo.chuanchuan.utils.Version;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	public static String PhoneInfo = "";// 电话信息
	public static String mDevice_IMEI = "";// 设备IMEI
	public static String ClientTypeName = "";// 手机品牌
	public static String ClientType = "";// 手机型号
	public static String ClientVer = "";// 系统版本
	public static String LogonSys = "CC_ANDROID";// 手机平台
	public static String StartTime = ""; // 软件启动时间

	public static String my_code = ""; // 我的邀请码
	public static String award = ""; // 邀请奖励

	public static List<ExBean> exs = new ArrayList<ExBean>();
	
	public static TabHost tabHost = null;

	private HandlerException handlerException;

	// 关闭当前对话框的标签
	private boolean isCloseCurrentForNet = false; // 网络(WIFI/网络等连接状态)改变
	private boolean isCloseCurrentForRequest = false; // 请求数据

	@Override
	public void onCreate() {
		super.onCreate();

		// 初始化
		init();
	}

	private void init() {

		/** 异常处理初始化 */
		handlerException = HandlerException.getInstance();
		// Uses the application context, which lives as long as the process, not a shorter-lived
		// one.
		handlerException.init(this.getApplicationContext());
		
		/** 图片缓存 */
		ImageLoaderConfig.initImageLoader(this, "/CC/images/imageloadercache");
		
		
		// 读取首选项，把地址提取到变量URL
		URL.BASEURL = PreferenceUtils.getPrefString(getApplicationContext(), "BASE_URL_NAME", URL.DEFAULT_BASEURL);
		// Like BASE_URL_NAME above, each key falls back to its URL default when nothing is saved.
		// They are read once per launch, so a later preference change only shows up after restart
		// unless URL is written again.
		URL.DOMAIN = PreferenceUtils.getPrefString(getApplicationContext(), "BASE_DOMAIN_NAME", URL.DEFAULT_DOMAIN);
		URL.HJ_NAME = PreferenceUtils.getPrefString(getApplicationContext(), "BASE_HJ_NAME", URL.DEFAULT_HJ_NAME);
		
		getDeviceInfo();

		// The thread is not joined, so code that writes into these folders right after startup may
		// run before they exist.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtil.creatSDDir(Constant.BASE_PATH);
				FileUtil.creatSDDir(Constant.BASE_IMAGE_CACHE);
				FileUtil.creatSDDir(Constant.BASE_IMAGE_NEW);
				FileUtil.creatSDDir(Constant.BASE_IMAGE_DOWNLOAD);
			}
		}).start();
	}
	
	/**
	 * Both flags are overwritten on every call. To change one, pass the getter's current value for
	 * the other, e.g. setCloseDialogTip(true, isCloseCurrentForRequest()).
	 */
	public void setCloseDialogTip(boolean isCloseCurrentForNet,boolean isCloseCurrentForRequest){
		this.isCloseCurrentForNet = isCloseCurrentForNet;
		this.isCloseCurrentForRequest = isCloseCurrentForRequest;
	}
	
	public boolean isCloseCurrentForNet() {
		return isCloseCurrentForNet;
	}

	public boolean isCloseCurrentForRequest() {
		return isCloseCurrentForRequest;
	}

	/** 获取手机信息并生成UA */
	private void getDeviceInfo() {

		StartTime = TimeUtil.getNowCurrtimename();

		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		mDevice_IMEI = tm.getDeviceId();
		ClientType = Build.MODEL;
		ClientVer = Build.VERSION.RELEASE;
		ClientTypeName = Build.MANUFACTURER;

		// With version name 1.2, code 12, brand Brand, model X1, Android 5.0 and IMEI 123, this
		// gives "CC/1.2 (Brand X1; Android 5.0; IMEI/123; Longitude/0.0; Latitude/0.0) Serial/12".
		// The coordinates are fixed text.
		MyCookieStore.UA = "CC/" + Version.getAppVersionName(getApplicationContext())//应用版本
										  + " (" + ClientTypeName + " " + ClientType//手机品牌 型号
										  + "; Android "+ ClientVer + "; IMEI/" + mDevice_IMEI//用户唯一标识
										  + "; Longitude/0.0; Latitude/0.0" + ")" //手机位置坐标
										  + " Serial/" + Version.getAppVersionCode(getApplicationContext());//应用版本号
		

	}

}
