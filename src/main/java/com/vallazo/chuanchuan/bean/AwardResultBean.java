/*
 * Reply whose single Data object is an AwardBean; null when the key is absent.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

public class AwardResultBean extends BaseBean {

	@SerializedName("Data")
	private AwardBean Data;

	public AwardBean getData() {
		return Data;
	}

}
