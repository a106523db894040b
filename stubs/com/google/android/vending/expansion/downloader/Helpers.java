// Stand-in for the Play APK-expansion downloader library: the file-name and file-check helpers.
// Expansion files live in <external storage>/Android/obb/<package>/ as
// main.<version>.<package>.obb or patch.<version>.<package>.obb.
package com.google.android.vending.expansion.downloader;

import java.io.File;

import android.content.Context;
import android.os.Environment;

public class Helpers {

	/**
	 * The name Google Play gives an expansion file uploaded with the given version code.
	 */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/**
	 * The folder that holds this package's expansion files.
	 */
	static String getSaveFilePath(Context c) {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + "Android"
				+ File.separator + "obb" + File.separator + c.getPackageName();
	}

	/**
	 * True only when the file is there with exactly fileSize bytes. A file of another size is
	 * deleted when deleteFileOnMismatch is set.
	 */
	public static boolean doesFileExist(Context c, String fileName, long fileSize,
			boolean deleteFileOnMismatch) {
		File file = new File(getSaveFilePath(c), fileName);
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}
}
