/*
 * Plain holder without Gson annotations, with a getter and a setter for Url and for Show; Show is
 * kept as text, not as a number or boolean.
 */
package com.vallazo.chuanchuan.bean;

/** H5设置的返回按钮: Show "1" 显示, Url 返回的地址 */
public class WebBackBean extends DataPacket {

	private String Url;
	private String Show;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getShow() {
		return Show;
	}

	public void setShow(String show) {
		Show = show;
	}

}
