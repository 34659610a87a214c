/*
 * Thin fastjson wrappers: getBean parses one JSON object into cls, getBeans parses a JSON array
 * into a list of cls.
 */
package com.telrivio.library.utils;

import java.util.List;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {

	public static <T> T getBean(String jsonString, Class<T> cls) {
		return JSON.parseObject(jsonString, cls);
	}

	public static <T> List<T> getBeans(String jsonString, Class<T> cls) {
		return JSON.parseArray(jsonString, cls);
	}
}
