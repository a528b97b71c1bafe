/*
 * Result beans extend this and add their own Data field; Code is 0 when a reply omits it.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 服务器回复的公共部分: Code 1 成功, -2 未登录, 其他为失败 */
public class BaseBean extends DataPacket {

	@SerializedName("Code")
	private int Code;
	@SerializedName("Msg")
	private String Msg;

	public int getCode() {
		return Code;
	}

	public String getMsg() {
		return Msg;
	}

}
