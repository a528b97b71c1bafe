/*
 * Reply whose Data array Gson parses into a list of AddressBean; null when Data is absent.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AddressResultBean extends BaseBean {

	@SerializedName("Data")
	private List<AddressBean> Data;

	public List<AddressBean> getData() {
		return Data;
	}

}
