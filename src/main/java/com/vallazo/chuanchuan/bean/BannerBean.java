/*
 * A banner read from JSON and also stored in the bannertab table. Title, ImgUrl and LinkUrl each
 * use one name for both the JSON key and the column, so a parsed banner can be saved and loaded
 * back without remapping.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "bannertab")
public class BannerBean extends DataPacket {

	/** 本地主键 */
	private int id;
	@Column(column = "Title")
	@SerializedName("Title")
	private String Title;
	@Column(column = "ImgUrl")
	@SerializedName("ImgUrl")
	private String ImgUrl;
	@Column(column = "LinkUrl")
	@SerializedName("LinkUrl")
	private String LinkUrl;

	public String getTitle() {
		return Title;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

}
