/*
 * Adds the home payload, parsed from the JSON key Data, to what BaseBean carries.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

public class HomeResultBean extends BaseBean {

	@SerializedName("Data")
	private HomeDataBean Data;

	public HomeDataBean getData() {
		return Data;
	}

	public void setData(HomeDataBean data) {
		Data = data;
	}

}
