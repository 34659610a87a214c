/*
 * Static helpers for money values: decimal-exact addition, half-up rounding, parsing that falls
 * back to 0, two-decimal display, and list min and max.
 */
package com.telrivio.library.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 金额计算
 */
public class Arith {

	public static double add(double v1, double v2) {
		// Going through Double.toString keeps the short decimal form, so 0.1 + 0.2 gives 0.3, not
		// 0.30000000000000004.
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/** 四舍五入保留scale位小数 */
	public static double round(double v, int scale) {
		// round(2.345, 2) gives 2.35, because the string form is exactly 2.345.
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double stringToDouble(String s) {
		// Null, blank or malformed input returns 0 instead of throwing; the NullPointerException
		// from trim on null is caught too.
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float stringToFloat(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int stringToInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 金额显示为两位小数 */
	public static String getBanlance(String s) {
		// Unparsable text shows as 0.00.
		return new DecimalFormat("0.00").format(stringToDouble(s));
	}

	public static double ArrayListMin(ArrayList<Double> list) {
		// Throws NoSuchElementException on an empty list.
		return Collections.min(list);
	}

	public static double ArrayListMax(ArrayList<Double> list) {
		return Collections.max(list);
	}
}
