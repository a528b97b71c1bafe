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
	@SerializedName("package")
	private String packaged;
	@SerializedName("sign")
	private String sign;
	@SerializedName("timestamp")
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getPackaged() {
		return packaged;
	}

	public void setPackaged(String packaged) {
		this.packaged = packaged;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
