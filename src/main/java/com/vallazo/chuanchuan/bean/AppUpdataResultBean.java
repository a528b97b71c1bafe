/*
 * Reply whose Data object Gson parses into AppUpdataBean; getData returns null when the key is
 * absent.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

public class AppUpdataResultBean extends BaseBean {

	@SerializedName("Data")
	private AppUpdataBean Data;

	public AppUpdataBean getData() {
		return Data;
	}

}
