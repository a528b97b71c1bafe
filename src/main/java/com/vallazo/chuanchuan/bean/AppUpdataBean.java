/*
 * Update reply parsed by Gson. The Java field urlsBean differs from the key "Urls", so
 * @SerializedName is what links them.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

public class AppUpdataBean extends DataPacket {

	@SerializedName("Urls")
	private UrlsBean urlsBean;
	
	@SerializedName("DataVersion")
	private String DataVersion;

	public UrlsBean getUrlsBean() {
		return urlsBean;  
	}

	public void setUrlsBean(UrlsBean urlsBean) {
		this.urlsBean = urlsBean;
	}

	public String getDataVersion() {
		return DataVersion;
	}

	public void setDataVersion(String dataVersion) {
		DataVersion = dataVersion;
	}
	
	
}
