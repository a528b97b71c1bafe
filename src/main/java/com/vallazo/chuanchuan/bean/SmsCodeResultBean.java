/*
 * Data here is a plain String, so a JSON object under Data would fail to parse.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** Data 为用户名 */
public class SmsCodeResultBean extends BaseBean {

	@SerializedName("Data")
	private String Data;

	public String getData() {
		return Data;
	}

}
