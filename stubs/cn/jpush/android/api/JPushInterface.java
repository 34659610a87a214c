// Stands in for JPush's cn.jpush.android.api.JPushInterface: no push service here, so the device never
// registers and its registration id is empty, as JPush reports before registering.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
