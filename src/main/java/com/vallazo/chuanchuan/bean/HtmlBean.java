/*
 * Plain holder with setters and no Gson annotations; callers fill Title and Url themselves.
 */
package com.vallazo.chuanchuan.bean;

/** WebViewActivity 打开的页面 */
public class HtmlBean extends DataPacket {

	private String Title;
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
