package com.example.photo;

import java.io.File;

/**
 * Checks for and deletes picture files by path.
 */
public class FileUtils {

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	public static void deleteFile(String path) {
		if (fileIsExists(path)) {
			new File(path).delete();
		}
	}
}
