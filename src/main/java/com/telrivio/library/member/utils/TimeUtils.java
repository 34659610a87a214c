/*
 * Parses yyyy-MM-dd text with a fresh, lenient formatter each call, so day 30 of February rolls
 * over into March.
 */
package com.telrivio.library.member.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class TimeUtils {

	/** "yyyy-MM-dd"格式的日期，解析不了时返回null */
	public static Date getDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
