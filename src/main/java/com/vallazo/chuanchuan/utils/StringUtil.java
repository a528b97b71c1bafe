package com.vallazo.chuanchuan.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null 或空白 */
	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 页面消息 cc://名称?参数 返回 cc://名称(对应 Constant.CC_*),普通地址返回空串 */
	public static String isH5Msg(String url) {
		if (url == null || !url.startsWith("cc://")) {
			return "";
		}
		int q = url.indexOf('?');
		return q < 0 ? url : url.substring(0, q);
	}

	/** 服务器时间 2016-01-02T10:20:30 转为 2016-01-02 10:20:30 */
	public static String turnTimeString(String time) {
		return time == null ? "" : time.replace('T', ' ');
	}

	/** 按分隔符拆分 */
	public static String[] getNewString(String s, String separator) {
		// The separator is a regular expression, and trailing empty strings are dropped.
		return s.split(separator);
	}
}
