/*
 * Gson fills OauthName and NickName from JSON keys of the same names; with getters only, callers
 * can read them but not change them.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 关联账号 */
public class AccountConnectBean extends DataPacket {

	@SerializedName("OauthName")
	private String OauthName;
	@SerializedName("NickName")
	private String NickName;

	public String getOauthName() {
		return OauthName;
	}

	public String getNickName() {
		return NickName;
	}

}
