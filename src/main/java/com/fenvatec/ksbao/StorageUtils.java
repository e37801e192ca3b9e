/*
 * Reports whether external storage is mounted and how many whole megabytes are free on it, using
 * Environment and StatFs.
 */
package com.fenvatec.ksbao;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD卡（外部存储）状态
 */
public class StorageUtils {

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡可用空间，单位MB
	 */
	public static long getAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Integer division truncates, e.g. 1,572,864 bytes gives 1.
		return stat.getAvailableBytes() / (1024 * 1024);
	}
}
