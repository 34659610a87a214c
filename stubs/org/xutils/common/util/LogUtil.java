// Stands in for xUtils3's org.xutils.common.util.LogUtil: writes to the Android log.
package org.xutils.common.util;

import android.util.Log;

public final class LogUtil {

	private LogUtil() {
	}

	public static void i(String msg) {
		Log.i("xUtils", msg);
	}
}
