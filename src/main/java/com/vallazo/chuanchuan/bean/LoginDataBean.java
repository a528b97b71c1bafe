package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 登录/注册/账户回复中的用户信息 */
public class LoginDataBean extends DataPacket {

	@SerializedName("Username")
	private String Username;
	@SerializedName("NickName")
	private String NickName;
	@SerializedName("UserImg")
	private String UserImg;
	@SerializedName("CcCoin")
	private int CcCoin;
	@SerializedName("Voucher")
	private double Voucher;
	@SerializedName("FrzVoucher")
	private double FrzVoucher;
	@SerializedName("InviteCode")
	private String InviteCode;
	@SerializedName("Email")
	private String Email;

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getUserImg() {
		return UserImg;
	}

	public void setUserImg(String userImg) {
		UserImg = userImg;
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
