/*
 * Gson fills Description and parses the ActCpModels array into ActCpModelBean items, one per
 * voucher; the list is null when the key is absent.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** 奖励信息 */
public class AwardBean extends DataPacket {

	@SerializedName("Description")
	private String Description;
	@SerializedName("ActCpModels")
	private List<ActCpModelBean> ActCpModels;

	public String getDescription() {
		return Description;
	}

	public List<ActCpModelBean> getActCpModels() {
		return ActCpModels;
	}

}
