package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** WebViewActivity 打开的页面 */
public class HtmlBean extends DataPacket {

	@SerializedName("Title")
	private String Title;
	@SerializedName("Url")
	private String Url;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
