/*
 * Shares a cookie string and a UA string as static fields, both starting empty.
 */
package com.vallazo.chuanchuan.utils;

public class MyCookieStore {
	
	static{
		cookieString = "";
		UA = "";
	}
	public static String cookieString;
	public static String UA ;
}
