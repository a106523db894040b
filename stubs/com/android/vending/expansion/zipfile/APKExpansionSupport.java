// Stand-in for the APK-expansion zip library: opens the app's expansion files (main and patch
// .obb files, which are zip files) from <external storage>/Android/obb/<package>/.
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import android.content.Context;
import android.os.Environment;

public class APKExpansionSupport {

	/**
	 * A ZipResourceFile over main.<mainVersion>.<package>.obb and
	 * patch.<patchVersion>.<package>.obb, leaving out either one that isn't there.
	 */
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion,
			int patchVersion) throws IOException {
		String packageName = ctx.getPackageName();
		File folder = new File(Environment.getExternalStorageDirectory(),
				"Android" + File.separator + "obb" + File.separator + packageName);
		ArrayList<File> files = new ArrayList<File>();
		File main = new File(folder, "main." + mainVersion + "." + packageName + ".obb");
		if (main.isFile()) {
			files.add(main);
		}
		File patch = new File(folder, "patch." + patchVersion + "." + packageName + ".obb");
		if (patch.isFile()) {
			files.add(patch);
		}
		return new ZipResourceFile(files);
	}
}
