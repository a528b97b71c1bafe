/*
 * Gson reads ParValue as a whole number; it stays 0 when the key is absent.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 奖励的现金券 */
public class ActCpModelBean extends DataPacket {

	@SerializedName("ParValue")
	private int ParValue;

	public int getParValue() {
		return ParValue;
	}

}
