/*
 * A caught exception kept in table extab, with Msg, Content and Code each named the same as their
 * column and JSON key. It has setters only: values are filled in locally and leave again through
 * the table or as JSON.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/** 捕获的异常, 下次启动时发送 */
@Table(name = "extab")
public class ExBean extends DataPacket {

	/** 本地主键 */
	private int id;
	@Column(column = "Msg")
	@SerializedName("Msg")
	private String Msg;
	@Column(column = "Content")
	@SerializedName("Content")
	private String Content;
	@Column(column = "Code")
	@SerializedName("Code")
	private int Code;

	public void setMsg(String msg) {
		Msg = msg;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setCode(int code) {
		Code = code;
	}

}
