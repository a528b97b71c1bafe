/*
 * Reply whose Data array Gson parses into TradeBean entries; null when Data is absent.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TradeResultBean extends BaseBean {

	@SerializedName("Data")
	private List<TradeBean> Data;

	public List<TradeBean> getData() {
		return Data;
	}

}
