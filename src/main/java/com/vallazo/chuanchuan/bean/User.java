/*
 * Extends LoginDataBean with five local columns and stores all of them in table usertab. Unlike
 * the inherited fields, the added ones carry no @SerializedName.
 */
package com.vallazo.chuanchuan.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/** 登录的用户 (回复中的用户信息加上本地的密码和第三方信息), 本地只存一个; IsThird 1 为第三方登录 */
@Table(name = "usertab")
public class User extends LoginDataBean {

	/** 本地主键 */
	private int id;
	@Column(column = "Pass")
	private String Pass;
	/**
	 * IsThird is 0 until it is set, as for any int field.
	 */
	@Column(column = "IsThird")
	private int IsThird;
	/**
	 * These three columns match ThirdLoginBean's fields of the same names.
	 */
	@Column(column = "OauthName")
	private String OauthName;
	@Column(column = "OauthOpenId")
	private String OauthOpenId;
	@Column(column = "OauthToken")
	private String OauthToken;

	public String getPass() {
		return Pass;
	}

	public void setPass(String pass) {
		Pass = pass;
	}

	public int getIsThird() {
		return IsThird;
	}

	public void setIsThird(int isThird) {
		IsThird = isThird;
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

}
