// Stand-in for the WeChat SDK's IWXAPI, written for this app: the calls the app makes to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
