/*
 * Six text values from a third-party login, parsed by Gson from keys of the same names, each with
 * a getter and a setter. OauthName, OauthOpenId and OauthToken match columns of User, and UserImg
 * and NickName match LoginDataBean fields.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 第三方登录返回的信息 */
public class ThirdLoginBean extends DataPacket {

	/**
	 * OauthId is kept only here; User has no column for it.
	 */
	@SerializedName("OauthId")
	private String OauthId;
	@SerializedName("OauthName")
	private String OauthName;
	@SerializedName("OauthOpenId")
	private String OauthOpenId;
	@SerializedName("OauthToken")
	private String OauthToken;
	@SerializedName("UserImg")
	private String UserImg;
	@SerializedName("NickName")
	private String NickName;

	public String getOauthId() {
		return OauthId;
	}

	public void setOauthId(String oauthId) {
		OauthId = oauthId;
	}

	public String getOauthName() {
		return OauthName;
	}

	public void setOauthName(String oauthName) {
		OauthName = oauthName;
	}

	public String getOauthOpenId() {
		return OauthOpenId;
	}

	public void setOauthOpenId(String oauthOpenId) {
		OauthOpenId = oauthOpenId;
	}

	public String getOauthToken() {
		return OauthToken;
	}

	public void setOauthToken(String oauthToken) {
		OauthToken = oauthToken;
	}

	public String getUserImg() {
		return UserImg;
	}

	public void setUserImg(String userImg) {
		UserImg = userImg;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

}
