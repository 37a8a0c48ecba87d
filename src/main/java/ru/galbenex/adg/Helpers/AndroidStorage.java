/*
 * Names three storage roots and maps each to a directory: the external storage root, the app's
 * external files directory, or its internal files directory. getDirectory builds on getPath to
 * return a named subdirectory under the chosen root, creating it when absent.
 */
package ru.galbenex.adg.Helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public enum AndroidStorage {
	INTERNAL_APPLICATION, EXTERNAL_ROOT, EXTERNAL_APPLICATION;

	/** Verify that External Storage is available and not busy/mounted... */
	public static boolean isExternalReadable() {
		String state = Environment.getExternalStorageState();
		return (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}

	/** Verify that External Storage is available and not busy/mounted... */
	public static boolean isExternalWritable() {
		String state = Environment.getExternalStorageState();
		return (Environment.MEDIA_MOUNTED.equals(state));
	}

	public File getDirectory(Context context, String name) {
		File file = new File(getPath(context), name);
		// mkdirs also creates missing parents; its result is not checked, so the File comes back
		// whether or not creation succeeded.
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/* Get Path Methods */
	public String getPath(Context context) {
		String path = null;
		// Each constant has its own branch; path stays null only for a constant added without one.
		if (this == EXTERNAL_ROOT) {
			path = Environment.getExternalStorageDirectory().getPath();
		} else if (this == EXTERNAL_APPLICATION) {
			path = context.getExternalFilesDir(null).getPath();
		} else if (this == INTERNAL_APPLICATION) {
			path = context.getFilesDir().getPath();
		}
		return path;
	}
}
