// Replacement for the APK expansion zip library: reads entries from the obb zips.
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	private final List<ZipFile> zipFiles = new ArrayList<ZipFile>();

	/** Each file added later (the patch) is searched before the ones added earlier (the main). */
	void addPatchFile(File file) throws IOException {
		zipFiles.add(0, new ZipFile(file));
	}

	/** The entry's content, or null when no zip holds it. */
	public InputStream getInputStream(String assetPath) throws IOException {
		for (ZipFile zipFile : zipFiles) {
			ZipEntry entry = zipFile.getEntry(assetPath);
			if (entry != null) {
				return zipFile.getInputStream(entry);
			}
		}
		return null;
	}
}
