/*
 * Storage checks: whether external storage is mounted, and whether a path keeps free space above a
 * reserve.
 */
package com.beldevo.network;

import android.os.Environment;

import java.io.File;

public class DiskOperation {
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * True while the free space at strPath is above the reserve, in megabytes.
	 */
	public static boolean CheckDisk(String strPath, long lReservedSize) {
		// Integer division drops partial megabytes: 100.9 MB free against a reserve of 100 gives
		// 100 > 100, which is false.
		return new File(strPath).getUsableSpace() / (1024 * 1024) > lReservedSize;
	}
}
