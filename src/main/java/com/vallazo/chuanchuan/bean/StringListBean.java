/*
 * Holds one Sname, the text that StringAdapter shows in a row.
 */
package com.vallazo.chuanchuan.bean;

public class StringListBean extends DataPacket {

	private String Sname;

	public String getSname() {
		return Sname;
	}

	public void setSname(String sname) {
		Sname = sname;
	}

}
