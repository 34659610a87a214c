/*
 * Reads and writes string and boolean values in the private preferences file named config.
 */
package com.telrivio.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 库的配置保存(用户信息等)
 */
public class SPUtils {

	private static final String SP_NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void putSharePre(Context context, String key, String value) {
		// commit writes synchronously, and its result is ignored.
		getSp(context).edit().putString(key, value).commit();
	}

	public static void putSharePre(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	/** 没有保存时为"" */
	public static String getSharePreStr(Context context, String key) {
		// An unset key gives the empty string, not null.
		return getSp(context).getString(key, "");
	}

	public static boolean getSharePreBoolean(Context context, String key) {
		// An unset key reads as false.
		return getSp(context).getBoolean(key, false);
	}

	public static boolean getSharePreBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}
}
