// Stand-in for the WeChat SDK's BaseResp, written for this app: an answer from WeChat (type 5 is a payment's answer).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
	public String errStr;
	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
