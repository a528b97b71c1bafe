package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.vallazo.chuanchuan.base.MyApplication;
import com.vallazo.chuanchuan.bean.ActCpModelBean;
import com.vallazo.chuanchuan.bean.AddressBean;
import com.vallazo.chuanchuan.bean.AddressResultBean;
import com.vallazo.chuanchuan.bean.AppCollectBean;
import com.vallazo.chuanchuan.bean.AwardBean;
import com.vallazo.chuanchuan.bean.AwardResultBean;
import com.vallazo.chuanchuan.bean.BannerBean;
import com.vallazo.chuanchuan.bean.BaseBean;
import com.vallazo.chuanchuan.bean.CashRollBean;
import com.vallazo.chuanchuan.bean.CashRollResultBean;
import com.vallazo.chuanchuan.bean.GetPassKey;
import com.vallazo.chuanchuan.bean.HomeDataBean;
import com.vallazo.chuanchuan.bean.HomeResultBean;
import com.vallazo.chuanchuan.bean.LoginDataBean;
import com.vallazo.chuanchuan.bean.LoginResultBean;
import com.vallazo.chuanchuan.bean.MyProductBean;
import com.vallazo.chuanchuan.bean.NewProductBean;
import com.vallazo.chuanchuan.bean.OldProductBean;
import com.vallazo.chuanchuan.bean.PayBean;
import com.vallazo.chuanchuan.bean.PayResultBean;
import com.vallazo.chuanchuan.bean.StringListBean;
import com.vallazo.chuanchuan.bean.ThirdLoginBean;
import com.vallazo.chuanchuan.bean.TokenResultBean;
import com.vallazo.chuanchuan.bean.TradeBean;
import com.vallazo.chuanchuan.bean.TradeResultBean;
import com.vallazo.chuanchuan.bean.UrlsBean;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.bean.WebBackBean;
import com.vallazo.chuanchuan.bean.WebSimpleDialogBean;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据处理:访问记录、服务器回复解析、页面消息(cc://名称?参数)、支付与分享
 */
public class DataContoler {

	/** 服务器拒绝注册时的提示含此文字(如 该手机号已注册) */
	private static final String AL_REGIST = "已注册";

	// ---------------- 访问与异常记录 ----------------

	/** 记录一次页面访问 */
	public static void addAccess(Context context, String pageName) {
		AppCollectBean bean = new AppCollectBean();
		bean.setPageName(pageName);
		bean.setAccessTime(TimeUtil.getNowCurrtimename());
		Constant.aabs.add(bean);
	}

	/** 访问记录发送成功:在主线程去掉已发送的前 aabs_count 条 */
	public static void sendAppaccSucc(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Constant.aabs.subList(0, Math.min(Constant.aabs_count, Constant.aabs.size())).clear();
				Constant.aabs_count = 0;
			}
		});
	}

	/** 发送上次保存的异常记录,成功后从内存和数据库清除 */
	public static void sendExAccess(final Context context) {
		RequestParams params = ParamsTools.appEx(JsonTools.toJson(MyApplication.exs));
		if (!StringUtil.isNull(MyCookieStore.cookieString)) {
			params.setHeader("Cookie", MyCookieStore.cookieString);
		}
		if (!StringUtil.isNull(MyCookieStore.UA)) {
			params.setHeader("User-Agent", MyCookieStore.UA);
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URL.APP_ACCESS(), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						BaseBean bean = JsonTools.fromJson(info.result, BaseBean.class);
						if (bean != null && bean.getCode() == 1) {
							MyApplication.exs.clear();
							DBTools.saveAppEXAccessList(context, MyApplication.exs);
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						LogHelper.d("---发送异常记录失败:" + msg);
					}
				});
	}

	// ---------------- H5 链接 ----------------

	/** 保存更新检测返回的链接(按名称存首选项) */
	public static void updataUrls(Context context, UrlsBean ub) {
		saveUrl(context, "Collocation", ub.getCollocation());
		saveUrl(context, "Invite", ub.getInvite());
		saveUrl(context, "Measure", ub.getMeasure());
		saveUrl(context, "ProductList", ub.getProductList());
		saveUrl(context, "Novice", ub.getNovice());
		saveUrl(context, "Order", ub.getOrder());
		saveUrl(context, "CtTest", ub.getCtTest());
	}

	private static void saveUrl(Context context, String name, String url) {
		if (url != null) {
			PreferenceUtils.setPrefString(context, name, url);
		}
	}

	/** 已保存的链接,未保存的为空串 */
	public static UrlsBean getUrlsBean(Context context) {
		UrlsBean ub = new UrlsBean();
		ub.setCollocation(PreferenceUtils.getPrefString(context, "Collocation", ""));
		ub.setInvite(PreferenceUtils.getPrefString(context, "Invite", ""));
		ub.setMeasure(PreferenceUtils.getPrefString(context, "Measure", ""));
		ub.setProductList(PreferenceUtils.getPrefString(context, "ProductList", ""));
		ub.setNovice(PreferenceUtils.getPrefString(context, "Novice", ""));
		ub.setOrder(PreferenceUtils.getPrefString(context, "Order", ""));
		ub.setCtTest(PreferenceUtils.getPrefString(context, "CtTest", ""));
		return ub;
	}

	// ---------------- 首页 ----------------

	/** 首页数据,缺少的列表为空列表;无 Data 时为null */
	public static HomeDataBean parseHomeData(String msg) {
		HomeResultBean r = JsonTools.fromJson(msg, HomeResultBean.class);
		HomeDataBean d = r == null ? null : r.getData();
		if (d != null) {
			d.setBannerss(list(d.getBannerss()));
			d.setNewProductss(list(d.getNewProductss()));
			d.setOldProductss(list(d.getOldProductss()));
			d.setMyProductss(list(d.getMyProductss()));
		}
		return d;
	}

	/** 广告图地址,与 banners 顺序一致 */
	public static ArrayList<String> getBanners(Context context, List<BannerBean> banners) {
		ArrayList<String> ls = new ArrayList<String>();
		for (BannerBean b : banners) {
			ls.add(b.getImgUrl());
		}
		return ls;
	}

	public static String[] getNewproducts(List<NewProductBean> ls) {
		String[] s = new String[ls.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = ls.get(i).getMainImg();
		}
		return s;
	}

	public static String[] getOldproducts(List<OldProductBean> ls) {
		String[] s = new String[ls.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = ls.get(i).getMainImg();
		}
		return s;
	}

	public static String[] getMyproducts(List<MyProductBean> ls) {
		String[] s = new String[ls.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = ls.get(i).getMainImg();
		}
		return s;
	}

	// ---------------- 列表回复(缺少时为空列表) ----------------

	public static List<AddressBean> parseAddress(String msg) {
		AddressResultBean r = JsonTools.fromJson(msg, AddressResultBean.class);
		return list(r == null ? null : r.getData());
	}

	public static List<TradeBean> parseTradeDetail(String msg) {
		TradeResultBean r = JsonTools.fromJson(msg, TradeResultBean.class);
		return list(r == null ? null : r.getData());
	}

	public static List<CashRollBean> parseCashDetail(String msg) {
		CashRollResultBean r = JsonTools.fromJson(msg, CashRollResultBean.class);
		return list(r == null ? null : r.getData());
	}

	private static <T> List<T> list(List<T> ls) {
		return ls == null ? new ArrayList<T>() : ls;
	}

	// ---------------- 验证码、密钥 ----------------

	public static String parseToken(String msg) {
		TokenResultBean r = JsonTools.fromJson(msg, TokenResultBean.class);
		return r == null || r.getData() == null ? null : r.getData().getToken();
	}

	public static String parsePasskey(String msg) {
		GetPassKey r = JsonTools.fromJson(msg, GetPassKey.class);
		return r == null || r.getData() == null ? null : r.getData().getPassKey();
	}

	// ---------------- 奖励 ----------------

	/** 奖励回复中的现金券列表 */
	public static List<ActCpModelBean> parseInvideInfo(String msg) {
		AwardResultBean r = JsonTools.fromJson(msg, AwardResultBean.class);
		return list(r == null || r.getData() == null ? null : r.getData().getActCpModels());
	}

	/** 第一张现金券,没有时为空的 */
	public static ActCpModelBean getRegistAwInfo(List<ActCpModelBean> acs) {
		return acs == null || acs.isEmpty() ? new ActCpModelBean() : acs.get(0);
	}

	/** 邀请奖励说明(缺少时为空的),并记下奖励说明和用户的邀请码 */
	public static AwardBean parseAward(String msg, User user) {
		AwardResultBean r = JsonTools.fromJson(msg, AwardResultBean.class);
		AwardBean bean = r == null || r.getData() == null ? new AwardBean() : r.getData();
		MyApplication.award = StringUtil.isNull(bean.getDescription()) ? "" : bean.getDescription();
		if (user != null && !StringUtil.isNull(user.getInviteCode())) {
			MyApplication.my_code = user.getInviteCode();
		}
		return bean;
	}

	// ---------------- 用户 ----------------

	/** 登录(或注册)回复的用户信息写入 user(为null时新建),密码和第三方信息保留 */
	public static User upDb(String msg, User user) {
		User u = user == null ? new User() : user;
		LoginResultBean r = JsonTools.fromJson(msg, LoginResultBean.class);
		LoginDataBean d = r == null ? null : r.getDataBean();
		if (d != null) {
			u.setUsername(d.getUsername());
			u.setNickName(d.getNickName());
			u.setUserImg(d.getUserImg());
			u.setInviteCode(d.getInviteCode());
			u.setEmail(d.getEmail());
			setMoney(u, d);
		}
		return u;
	}

	/** 资金回复(Data 同登录回复)只更新车币和现金券 */
	public static User upUser(String msg, User user) {
		LoginResultBean r = JsonTools.fromJson(msg, LoginResultBean.class);
		if (user != null && r != null && r.getDataBean() != null) {
			setMoney(user, r.getDataBean());
		}
		return user;
	}

	private static void setMoney(User u, LoginDataBean d) {
		u.setCcCoin(d.getCcCoin());
		u.setVoucher(d.getVoucher());
		u.setFrzVoucher(d.getFrzVoucher());
	}

	/** 第三方注册成功:回复的用户信息加上第三方账号,之后以第三方方式自动登录 */
	public static User parseThirdLoginMsgAndSetUser(String msg, ThirdLoginBean third) {
		User u = upDb(msg, null);
		u.setIsThird(1);
		if (third != null) {
			u.setOauthName(third.getOauthName());
			u.setOauthOpenId(third.getOauthOpenId());
			u.setOauthToken(third.getOauthToken());
			if (StringUtil.isNull(u.getUserImg())) {
				u.setUserImg(third.getUserImg());
			}
			if (StringUtil.isNull(u.getNickName())) {
				u.setNickName(third.getNickName());
			}
		}
		return u;
	}

	/** 放弃第三方注册:忘掉保存的第三方用户 */
	public static void cleanThirdData(Context context) {
		if (MenuLeftFragment.user != null && MenuLeftFragment.user.getIsThird() == 1) {
			MenuLeftFragment.user = null;
			MenuLeftFragment.isLogin = false;
			DBTools.removeDb(context);
		}
	}

	/** 登录参数 V:AES(用户名,密码),失败为null */
	public static String getLoginV(String username, String pass, String passkey) {
		return aes(username + "," + pass, passkey);
	}

	/** 修改密码参数 V:AES(用户名,旧密码,新密码),失败为null */
	public static String getModifyV(String newPass, String username, String oldPass, String passkey) {
		return aes(username + "," + oldPass + "," + newPass, passkey);
	}

	private static String aes(String plain, String passkey) {
		try {
			return AESHelper.getAesString(plain, passkey);
		} catch (Exception e) {
			return null;
		}
	}

	/** 服务器的提示是否为"已注册" */
	public static boolean alRegist(String msg) {
		return msg != null && msg.contains(AL_REGIST);
	}

	/** 上传图片回复 Data.Url,没有时为null */
	public static String getUpimgUrl(String msg) {
		try {
			return new JsonParser().parse(msg).getAsJsonObject().getAsJsonObject("Data")
					.get("Url").getAsString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---------------- 其他 ----------------

	public static List<StringListBean> getls(List<String> lt) {
		List<StringListBean> ls = new ArrayList<StringListBean>();
		for (String s : lt) {
			StringListBean bean = new StringListBean();
			bean.setSname(s);
			ls.add(bean);
		}
		return ls;
	}

	/** 两位小数,如 35.50 */
	public static String getDoubleNumber(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	// ---------------- 页面消息 cc://名称?参数 ----------------

	/** 消息参数(已解码),没有时为空串 */
	private static String param(String url, String name) {
		String v = Uri.parse(url).getQueryParameter(name);
		return v == null ? "" : v;
	}

	/** cc://backbtn?show=1&url=返回地址 */
	public static WebBackBean getWebBack(String url) {
		WebBackBean bean = new WebBackBean();
		bean.setShow(param(url, "show"));
		bean.setUrl(param(url, "url"));
		return bean;
	}

	/** cc://modifytitle?title=标题 */
	public static String web_title(String url) {
		return param(url, "title");
	}

	/** cc://toast?msg=文字 */
	public static void showToast(Context context, String url) {
		ToastHelper.show(context, param(url, "msg"));
	}

	/** 网页对话框:JSON {"Title","Message","Ok","Cancle"} 或普通文字(作为内容) */
	public static WebSimpleDialogBean parseWebSimpleDialog(String message) {
		WebSimpleDialogBean bean = message != null && message.trim().startsWith("{")
				? JsonTools.fromJson(message, WebSimpleDialogBean.class) : null;
		if (bean == null) {
			bean = new WebSimpleDialogBean();
			bean.setMessage(message);
		}
		if (bean.getTitle() == null) {
			bean.setTitle("");
		}
		if (StringUtil.isNull(bean.getOk())) {
			bean.setOk("确定");
		}
		if (StringUtil.isNull(bean.getCancle())) {
			bean.setCancle("取消");
		}
		return bean;
	}

	/** cc://share?title=标题&text=内容&url=链接;noSso 时关闭 SSO 授权 */
	public static void ShareData(Context context, String url, boolean noSso) {
		OnekeyShare oks = new OnekeyShare();
		if (noSso) {
			oks.disableSSOWhenAuthorize();
		}
		oks.setTitle(param(url, "title"));
		oks.setText(param(url, "text"));
		oks.setUrl(param(url, "url"));
		oks.setComment(param(url, "title"));
		oks.show(context);
	}

	/**
	 * 支付 cc://pay?type=wx&appid=&partnerid=&prepayid=&nonce_str=&package=&sign=&timestamp=
	 * (微信,结果由 WXPayEntryActivity 回调;未安装时 handler 消息3)
	 * 或 cc://pay?type=alipay&order=订单串(支付宝,后台支付后 handler 消息 0成功 1确认中 2失败)
	 */
	public static void pay(Context context, final String url, IWXAPI msgApi, final Handler handler,
			final PayTask alipay) {
		if ("wx".equals(param(url, "type"))) {
			if (!PayTool.isWXAppInstalledAndSupported(context, msgApi)) {
				handler.sendEmptyMessage(3);
				return;
			}
			Uri uri = Uri.parse(url);
			Map<String, String> order = new HashMap<String, String>();
			for (String name : uri.getQueryParameterNames()) {
				order.put(name, uri.getQueryParameter(name));
			}
			PayBean payBean = JsonTools.fromJson(JsonTools.toJson(order), PayBean.class);
			PayTool.sendPayReq(msgApi, PayTool.setWXPayReq(payBean));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayResultBean bean = new PayResultBean();
				String result = alipay.pay(param(url, "order"), true);
				bean.setResultStatus(aliValue(result, "resultStatus"));
				bean.setMemo(aliValue(result, "memo"));
				bean.setResult(aliValue(result, "result"));
				int what = "9000".equals(bean.getResultStatus()) ? 0
						: "8000".equals(bean.getResultStatus()) ? 1 : 2;
				handler.sendMessage(handler.obtainMessage(what, bean));
			}
		}).start();
	}

	/** 支付宝结果 resultStatus={9000};memo={...};result={...} 中 key 的值 */
	private static String aliValue(String result, String key) {
		for (String part : String.valueOf(result).split(";")) {
			if (part.startsWith(key + "={") && part.endsWith("}")) {
				return part.substring(key.length() + 2, part.length() - 1);
			}
		}
		return "";
	}
}
