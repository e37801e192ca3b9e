package com.fenvatec.ksbao.util;

import java.io.File;

/**
 * 文件的帮助类
 */
public class AppUtils {

	/**
	 * isDirectory为true时创建该目录，否则创建其父目录
	 */
	public static File getFile(String path, boolean isDirectory) {
		File file = new File(path);
		if (isDirectory) {
			file.mkdirs();
		} else if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	public static File resolveFile(File file, boolean isDirectory) {
		return getFile(file.getAbsolutePath(), isDirectory);
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * 删除目录及其下所有文件
	 */
	public static boolean deleteFiles(String dir) {
		return delete(new File(dir));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
