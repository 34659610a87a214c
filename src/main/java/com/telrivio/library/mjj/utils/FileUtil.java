/*
 * Reports whether a path names an existing file or directory.
 */
package com.telrivio.library.mjj.utils;

import java.io.File;

public class FileUtil {

	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}
}
