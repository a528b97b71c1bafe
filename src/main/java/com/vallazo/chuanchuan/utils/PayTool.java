/*
 * Builds WeChat pay requests from a PayBean and sends them through an IWXAPI.
 */
package com.vallazo.chuanchuan.utils;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.vallazo.chuanchuan.bean.PayBean;
import com.vallazo.chuanchuan.constant.Constant;

public class PayTool {

	public static PayReq setWXPayReq(PayBean payBean) {
		PayReq req = new PayReq();
		if (payBean != null) {
			// sendPayReq registers Constant.APP_ID, so the request must be built here before it is
			// sent. A null payBean leaves APP_ID unchanged and returns an empty request.
			Constant.APP_ID = payBean.getAppid();
			req.appId = payBean.getAppid();
			req.partnerId = payBean.getPartnerid();
			req.prepayId = payBean.getPrepayid();
			req.nonceStr = payBean.getNonce_str();
			req.packageValue = payBean.getPackaged();
			req.sign = payBean.getSign();
			req.timeStamp = payBean.getTimestamp();

		}
		return req;
	}

	public static void sendPayReq(IWXAPI msgApi, PayReq req) {
		msgApi.registerApp(Constant.APP_ID);
		msgApi.sendReq(req);
	}

	/**
	 * 判断是否已安装微信APP且支持API
	 */
	public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		// Both checks must pass, and the support check runs only when the app is installed.
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}
}
