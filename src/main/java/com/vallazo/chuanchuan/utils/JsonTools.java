package com.vallazo.chuanchuan.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Gson 转换; 无法解析时返回 null */
public class JsonTools {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
