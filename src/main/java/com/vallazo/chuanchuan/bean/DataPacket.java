/*
 * Serializable base of the data beans. Its fixed serialVersionUID keeps serialized forms
 * compatible.
 */
package com.vallazo.chuanchuan.bean;

import java.io.Serializable;

public class DataPacket implements Serializable {

	private static final long serialVersionUID = -996669140770083726L;

	public static String resultStatue = "resultStatue";
	
}
