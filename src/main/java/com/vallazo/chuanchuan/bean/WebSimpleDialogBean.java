/*
 * Dialog text from a page, namely Title, Message and the two button labels, parsed by Gson from
 * keys of the same names.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** H5的对话框 */
public class WebSimpleDialogBean extends DataPacket {

	@SerializedName("Title")
	private String Title;
	@SerializedName("Message")
	private String Message;
	@SerializedName("Ok")
	private String Ok;
	/**
	 * The JSON key is Cancle exactly as written, so a page must send that spelling.
	 */
	@SerializedName("Cancle")
	private String Cancle;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getOk() {
		return Ok;
	}

	public void setOk(String ok) {
		Ok = ok;
	}

	public String getCancle() {
		return Cancle;
	}

	public void setCancle(String cancle) {
		Cancle = cancle;
	}

}
