/*
 * Reads the saved login flag from shared preferences and opens the host app's login screen by
 * class name within the calling context's package.
 */
package com.telrivio.library.mjj.utils;

import android.content.Context;
import android.content.Intent;

import com.telrivio.library.utils.SPUtils;

/**
 * 登录状态与去登录
 */
public class JumpUtils {

	public static boolean isLogin(Context context) {
		return SPUtils.getSharePreBoolean(context, "userIslogin");
	}

	/** 打开应用的登录页 */
	public static void goLogin(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), "com.evnenor.phone.customer.activity.LoginActivity");
		context.startActivity(intent);
	}
}
