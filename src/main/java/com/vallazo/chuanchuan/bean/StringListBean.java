package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

public class StringListBean extends DataPacket {

	@SerializedName("Sname")
	private String Sname;

	public String getSname() {
		return Sname;
	}

	public void setSname(String sname) {
		Sname = sname;
	}

}
