/*
 * Reply whose Data array Gson parses into AccountConnectBean items; Data is null when the reply
 * has no Data key.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AccountConnectResultBean extends BaseBean {

	@SerializedName("Data")
	private List<AccountConnectBean> Data;

	public List<AccountConnectBean> getData() {
		return Data;
	}

}
