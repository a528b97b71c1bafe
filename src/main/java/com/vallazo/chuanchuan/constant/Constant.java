package com.vallazo.chuanchuan.constant;

import android.os.Environment;

import com.vallazo.chuanchuan.bean.AppCollectBean;

import java.util.ArrayList;
import java.util.List;

/** 全局常量: 目录, 广播, H5消息 */
public class Constant {

	/** 微信APP_ID, 支付时由订单改写 */
	public static String APP_ID = "";

	/** 目录 */
	public static final String BASE_PATH = Environment.getExternalStorageDirectory() + "/CC";
	/**
	 * Each path builds on BASE_PATH; if external storage is at S, the cache is
	 * S/CC/images/imageloadercache. The paths are fixed when Constant is first loaded.
	 */
	public static final String BASE_IMAGE_CACHE = BASE_PATH + "/images/imageloadercache";
	public static final String BASE_IMAGE_NEW = BASE_PATH + "/images/new";
	public static final String BASE_IMAGE_DOWNLOAD = BASE_PATH + "/download";

	/** 广播 */
	public static final String APPCHECK = "com.vallazo.chuanchuan.APPCHECK"; // 更新检测完成
	/**
	 * Sender and receivers must use the same action string; SettingActivity.saveNet sends this one
	 * after switching servers.
	 */
	public static final String APPNETCHOOSE = "com.vallazo.chuanchuan.APPNETCHOOSE"; // 切换服务器
	public static final String LOGINMSG = "com.vallazo.chuanchuan.LOGINMSG"; // 登录成功
	public static final String GBNAMERESP = "com.vallazo.chuanchuan.GBNAMERESP"; // 退出登录
	public static final String DATA_UPDATA_HOME = "com.vallazo.chuanchuan.DATA_UPDATA_HOME"; // 刷新首页
	public static final String UPDATA_ACCOUNT = "com.vallazo.chuanchuan.UPDATA_ACCOUNT"; // 刷新资金
	public static final String THIRD_ALLOGIN = "com.vallazo.chuanchuan.THIRD_ALLOGIN"; // 第三方用户已注册

	/** H5消息: 页面加载 cc://名称?参数, StringUtil.isH5Msg 返回 cc://名称 */
	public static final String CC_HOME = "cc://home";
	public static final String CC_LOGIN = "cc://login";
	public static final String CC_BACK = "cc://back";
	public static final String CC_BACK_BTN = "cc://backbtn";
	public static final String CC_FEEDBACK = "cc://feedback";
	public static final String CC_LOADINGEND = "cc://loadingend";
	public static final String CC_LOADINGSTART = "cc://loadingstart";
	public static final String CC_PAY = "cc://pay";
	public static final String CC_SHARE = "cc://share";
	public static final String CC_TIMEOUT = "cc://timeout";
	public static final String CC_TOAST = "cc://toast";
	public static final String CC_UPDATA_ACCOUNT = "cc://updataaccount";
	public static final String CC_UPLOAD_IMAGE = "cc://uploadimage";
	public static final String CC_INVITE = "cc://invite";
	public static final String CC_ISLOGIN = "cc://islogin";
	public static final String CC_MODIFY_TITLE = "cc://modifytitle";
	public static final String CC_PREV = "cc://prev";

	/** 未发送的访问记录 */
	public static List<AppCollectBean> aabs = new ArrayList<AppCollectBean>();
	/** 正在发送的访问记录条数 */
	public static int aabs_count = 0;
}
