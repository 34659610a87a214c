/*
 * Parses text as a float and returns 0 for null or unparsable text.
 */
package com.telrivio.library.mjj.utils;

public class StreamUtils {

	/** 字符串转float，不是数字时为0 */
	public static float str2Float(String str) {
		try {
			return Float.parseFloat(str);
		} catch (Exception e) {
			return 0;
		}
	}
}
