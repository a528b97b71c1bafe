/*
 * A crowdfunding product read from JSON and stored in table newproducttab. Each data field uses
 * one name for its JSON key and its column, and the class has getters only.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/** 众筹中的新品 */
@Table(name = "newproducttab")
public class NewProductBean extends DataPacket {

	/** 本地主键 */
	private int id;
	@Column(column = "MainImg")
	@SerializedName("MainImg")
	private String MainImg;
	@Column(column = "CfNumber")
	@SerializedName("CfNumber")
	private int CfNumber;
	/**
	 * Kept as the server's text, not parsed into a date here.
	 */
	@Column(column = "OffShelfTime")
	@SerializedName("OffShelfTime")
	private String OffShelfTime;
	@Column(column = "Url")
	@SerializedName("Url")
	private String Url;

	public String getMainImg() {
		return MainImg;
	}

	public int getCfNumber() {
		return CfNumber;
	}

	public String getOffShelfTime() {
		return OffShelfTime;
	}

	public String getUrl() {
		return Url;
	}

}
