/*
 * Measures and empties a cache directory: size walks the tree summing file lengths and formats the
 * total, while delFilesFromPath recursively deletes files but leaves every directory in place.
 */
package com.drarenor.utils;

import java.io.File;

/**
 * 缓存文件的大小与清理
 */
public class FileUtils {

	/**
	 * 文件夹下所有文件的大小，例如"12.5KB"
	 */
	public static String size(File file) {
		long bytes = getBytes(file);
		// Thresholds are binary: 12800 bytes gives 12.5KB, while 1023 bytes stays 1023B.
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return String.format("%.1fKB", bytes / 1024.0);
		} else {
			return String.format("%.1fMB", bytes / (1024.0 * 1024.0));
		}
	}

	private static long getBytes(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long bytes = 0;
		// listFiles returns null for a missing path or an unreadable directory, and such a path
		// counts as zero bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				bytes += getBytes(child);
			}
		}
		return bytes;
	}

	/**
	 * 删除文件夹下的所有文件（包括子文件夹中的），文件夹保留
	 */
	public static void delFilesFromPath(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					delFilesFromPath(child);
				} else {
					child.delete();
				}
			}
		}
	}
}
