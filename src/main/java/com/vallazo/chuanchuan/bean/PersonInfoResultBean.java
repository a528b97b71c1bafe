/*
 * Reply whose Data object Gson parses into PersonInfoBean; null when the key is absent.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

public class PersonInfoResultBean extends BaseBean {

	@SerializedName("Data")
	private PersonInfoBean Data;

	public PersonInfoBean getData() {
		return Data;
	}

}
