/*
 * Formats the current time and computes a remaining-time label between two yyyy-MM-dd HH:mm:ss
 * timestamps; the server's T separator is accepted by turning it into a space before parsing.
 */
package com.vallazo.chuanchuan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具,时间串格式 yyyy-MM-dd HH:mm:ss(服务器的 T 分隔也可)
 */
public class TimeUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 当前时间 */
	public static String getNowCurrtimename() {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/** 从 start 到 end 的剩余时间,如 3天5小时20分;已过为 已结束,格式不对为空串 */
	public static String getSubTime(String start, String end) {
		try {
			long diff = parse(end) - parse(start);
			if (diff <= 0) {
				return "已结束";
			}
			long minutes = diff / 60000;
			// Seconds are dropped: 278,400,000 ms is 4640 minutes, which gives 3天5小时20分.
			return minutes / 1440 + "天" + minutes % 1440 / 60 + "小时" + minutes % 60 + "分";
		} catch (ParseException e) {
			return "";
		}
	}

	private static long parse(String time) throws ParseException {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time.replace('T', ' ')).getTime();
	}
}
