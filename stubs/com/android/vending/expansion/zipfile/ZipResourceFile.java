// Stand-in for the APK-expansion zip library: reads entries out of one or more expansion zip
// files, a later file (the patch) overriding an entry of the same path in an earlier one (the
// main file). The zip work is done by java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	private final ArrayList<ZipFile> mZipFiles = new ArrayList<ZipFile>();

	ZipResourceFile(List<File> files) throws IOException {
		for (File file : files) {
			mZipFiles.add(new ZipFile(file));
		}
	}

	/**
	 * The bytes of the entry at entryPath (such as "video/name.mp4"), or null when no file has it.
	 */
	public InputStream getInputStream(String entryPath) throws IOException {
		for (int i = mZipFiles.size() - 1; i >= 0; i--) {
			ZipFile zip = mZipFiles.get(i);
			ZipEntry entry = zip.getEntry(entryPath);
			if (entry != null && !entry.isDirectory()) {
				return zip.getInputStream(entry);
			}
		}
		return null;
	}
}
