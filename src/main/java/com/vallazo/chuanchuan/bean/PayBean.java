/*
 * Holds the WeChat payment parameters as Gson parses them, with getters only.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 微信支付的订单参数, 键名同微信 */
public class PayBean extends DataPacket {

	@SerializedName("appid")
	private String appid;
	@SerializedName("partnerid")
	private String partnerid;
	@SerializedName("prepayid")
	private String prepayid;
	@SerializedName("nonce_str")
	private String nonce_str;
	/**
	 * package is a Java keyword, so the field is named packaged and mapped back to the JSON key
	 * package.
	 */
	@SerializedName("package")
	private String packaged;
	@SerializedName("sign")
	private String sign;
	/**
	 * A String, so Gson keeps it as text and also accepts a bare JSON number here.
	 */
	@SerializedName("timestamp")
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public String getPackaged() {
		return packaged;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

}
