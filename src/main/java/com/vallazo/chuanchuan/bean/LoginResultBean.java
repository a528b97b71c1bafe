/*
 * Login reply. It adds a LoginDataBean parsed from the JSON key Data, so the accessors are
 * getDataBean and setDataBean.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

public class LoginResultBean extends BaseBean {

	@SerializedName("Data")
	private LoginDataBean dataBean;

	public LoginDataBean getDataBean() {
		return dataBean;
	}

	public void setDataBean(LoginDataBean dataBean) {
		this.dataBean = dataBean;
	}

}
