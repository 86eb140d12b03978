/*
 * Converts objects to and from JSON through one shared Gson created in the static initializer, so
 * the null checks always pass after class loading.
 */
package com.zalnotra.utils;

import com.google.gson.Gson;

public class TKJsonUtil {

	private static Gson gson=null;

	static {
		if (null==gson) {
			gson = new Gson();
		}
	}

	public static String objectToJson(Object object){
		if (null!=gson) {
			return gson.toJson(object);
		}
		return null;
	}

	public static <T> T jsonToBean(String json,Class<T> cls) {
		T t=null;
		if (null!=gson) {
			t = gson.fromJson(json, cls);
		}
		return t;
	}
}
