// Stand-in for the WeChat SDK's WXAPIFactory, written for this app: WeChat is not installed here, so nothing is sent and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** Extras of an intent that hands a WeChat answer to handleIntent (a test builds such an intent). */
	public static final String EXTRA_TYPE = "wx_resp_type", EXTRA_ERR_CODE = "wx_resp_errCode",
			EXTRA_ERR_STR = "wx_resp_errStr";

	private static boolean testInstalled;

	/** Only for tests: answer that WeChat is installed and supports the API. */
	public static void setTestInstalled(boolean installed) {
		testInstalled = installed;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return testInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return testInstalled;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return testInstalled;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_TYPE))
					return false;
				BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
