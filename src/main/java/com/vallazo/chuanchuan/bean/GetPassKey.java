/*
 * Data is parsed into the nested PassKeyData.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** GET_PASSKEY 的回复: Data.PassKey 为本次会话的加密密钥 */
public class GetPassKey extends BaseBean {

	@SerializedName("Data")
	private PassKeyData Data;

	public PassKeyData getData() {
		return Data;
	}

	/**
	 * Static nested, so Gson can create it without an outer GetPassKey instance.
	 */
	public static class PassKeyData extends DataPacket {
		@SerializedName("PassKey")
		private String PassKey;

		public String getPassKey() {
			return PassKey;
		}
	}

}
