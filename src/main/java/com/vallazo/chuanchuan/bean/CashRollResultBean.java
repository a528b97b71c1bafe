/*
 * Reply whose Data array Gson parses into CashRollBean entries; null when Data is absent.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CashRollResultBean extends BaseBean {

	@SerializedName("Data")
	private List<CashRollBean> Data;

	public List<CashRollBean> getData() {
		return Data;
	}

}
