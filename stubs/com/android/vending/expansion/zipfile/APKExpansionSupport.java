// Replacement for the APK expansion zip library: finds the main and patch obb zips of the app.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {

	/**
	 * Opens main.<mainVersion>.<package>.obb and patch.<patchVersion>.<package>.obb from
	 * Android/obb/<package>/ on external storage; a version of 0 is not looked for. Null when
	 * neither file is there.
	 */
	public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion) throws IOException {
		String packageName = context.getPackageName();
		File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
		ZipResourceFile zipFile = null;
		String[] kinds = { "main", "patch" };
		int[] versions = { mainVersion, patchVersion };
		for (int i = 0; i < kinds.length; i++) {
			File obb = new File(obbDir, kinds[i] + "." + versions[i] + "." + packageName + ".obb");
			if (versions[i] > 0 && obb.isFile()) {
				if (zipFile == null) {
					zipFile = new ZipResourceFile();
				}
				zipFile.addPatchFile(obb);
			}
		}
		return zipFile;
	}
}
