package com.telrivio.library.mjj.utils;

import android.os.Environment;

public class SDCardUtils {

	/** Whether the external storage is mounted and writable. */
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
