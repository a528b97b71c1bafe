/*
 * Only setters exist, so these records are filled locally, not read back through this class. Both
 * columns share their JSON names.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/** 访问记录(Constant.aabs): 页面名和进入时间; 退出时存库, 以JSON发给 APP_ACCESS */
@Table(name = "appcollecttab")
public class AppCollectBean extends DataPacket {

	/** 本地主键 */
	private int id;
	@Column(column = "PageName")
	@SerializedName("PageName")
	private String PageName;
	@Column(column = "AccessTime")
	@SerializedName("AccessTime")
	private String AccessTime;

	public void setPageName(String pageName) {
		PageName = pageName;
	}

	public void setAccessTime(String accessTime) {
		AccessTime = accessTime;
	}

}
