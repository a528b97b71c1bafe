/*
 * User fields parsed from a reply, each annotated with a JSON key and a column of the same name.
 * The class has no @Table, so it names no table of its own. Every field has a setter, so values
 * can be updated after parsing.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;

/** 登录/注册/账户回复中的用户信息; User 存它的各列 */
public class LoginDataBean extends DataPacket {

	@Column(column = "Username")
	@SerializedName("Username")
	private String Username;
	@Column(column = "NickName")
	@SerializedName("NickName")
	private String NickName;
	@Column(column = "UserImg")
	@SerializedName("UserImg")
	private String UserImg;
	/**
	 * An int: Gson accepts 1.0 as 1 but rejects 1.5 here.
	 */
	@Column(column = "CcCoin")
	@SerializedName("CcCoin")
	private int CcCoin;
	/**
	 * Voucher and FrzVoucher are doubles, so fractional balances such as 12.5 are kept.
	 */
	@Column(column = "Voucher")
	@SerializedName("Voucher")
	private double Voucher;
	@Column(column = "FrzVoucher")
	@SerializedName("FrzVoucher")
	private double FrzVoucher;
	/**
	 * Kept as text, so a code with leading zeros stays intact.
	 */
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
