/*
 * Reports whether external storage is mounted with read and write access.
 */
package ru.galbenex.adg.Helpers;

import android.os.Environment;

public class StorageHelper {
    public static boolean isExternalStorageReadableAndWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
