package com.evnenor.phone.customer.utils;

import android.content.SharedPreferences;

/**
 * The city choice and the log-in state in the sp_store preferences.
 */
public class SpUtil {

	public static String getCity(SharedPreferences sp) {
		return sp.getString("city", "");
	}

	public static void storeCity(SharedPreferences sp, String city) {
		sp.edit().putString("city", city).commit();
	}

	/** Clears what LoginCheck.storeUserMessage wrote. */
	public static void quitLogin(SharedPreferences sp) {
		sp.edit().putBoolean("islogining", false).remove("userId").remove("password")
				.remove("nickName").remove("systemId").remove("gender").remove("userphoto")
				.remove("bindingStatus").remove("mobile").remove("rongToken").commit();
	}
}
