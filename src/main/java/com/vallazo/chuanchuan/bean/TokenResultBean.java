/*
 * Data is parsed into the nested TokenData; null when absent.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 获取验证码的回复: Data.Token 与验证码一起提交 */
public class TokenResultBean extends BaseBean {

	@SerializedName("Data")
	private TokenData Data;

	public TokenData getData() {
		return Data;
	}

	/**
	 * Static nested, so Gson can create it without an outer instance.
	 */
	public static class TokenData extends DataPacket {
		@SerializedName("Token")
		private String Token;

		public String getToken() {
			return Token;
		}
	}

}
