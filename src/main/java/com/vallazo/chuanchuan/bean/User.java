package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/** 登录的用户, 本地只存一个; IsThird 1 为第三方登录 */
@Table(name = "usertab")
public class User extends DataPacket {

	/** 本地主键 */
	private int id;
	@Column(column = "Username")
	@SerializedName("Username")
	private String Username;
	@Column(column = "Pass")
	@SerializedName("Pass")
	private String Pass;
	@Column(column = "IsThird")
	@SerializedName("IsThird")
	private int IsThird;
	@Column(column = "OauthName")
	@SerializedName("OauthName")
	private String OauthName;
	@Column(column = "OauthOpenId")
	@SerializedName("OauthOpenId")
	private String OauthOpenId;
	@Column(column = "OauthToken")
	@SerializedName("OauthToken")
	private String OauthToken;
	@Column(column = "UserImg")
	@SerializedName("UserImg")
	private String UserImg;
	@Column(column = "NickName")
	@SerializedName("NickName")
	private String NickName;
	@Column(column = "CcCoin")
	@SerializedName("CcCoin")
	private int CcCoin;
	@Column(column = "Voucher")
	@SerializedName("Voucher")
	private double Voucher;
	@Column(column = "FrzVoucher")
	@SerializedName("FrzVoucher")
	private double FrzVoucher;
	@Column(column = "InviteCode")
	@SerializedName("InviteCode")
	private String InviteCode;
	@Column(column = "Email")
	@SerializedName("Email")
	private String Email;

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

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

	public int getCcCoin() {
		return CcCoin;
	}

	public void setCcCoin(int ccCoin) {
		CcCoin = ccCoin;
	}

	public double getVoucher() {
		return Voucher;
	}

	public void setVoucher(double voucher) {
		Voucher = voucher;
	}

	public double getFrzVoucher() {
		return FrzVoucher;
	}

	public void setFrzVoucher(double frzVoucher) {
		FrzVoucher = frzVoucher;
	}

	public String getInviteCode() {
		return InviteCode;
	}

	public void setInviteCode(String inviteCode) {
		InviteCode = inviteCode;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

}
