/*
 * Helpers for files on device storage and for applying downloaded update files. copy writes
 * through getFile, so a target's parent directories exist before writing, and delete removes a
 * tree depth first. applyUpdate extracts the zip's first entry to a temporary file, passes it to
 * importData and then always deletes it. importData closes the subject database, then either
 * merges the file into it or copies it over it.
 */
package com.fenvatec.ksbao.util;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.api.UpdateManager;
import com.fenvatec.ksbao.bean.UpdateAction;
import com.fenvatec.ksbao.common.DatabaseSync;
import com.fenvatec.ksbao.request.TrafficDb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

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

	/**
	 * The absolute path gives even a bare relative name a parent directory for getFile to create.
	 */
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

	/**
	 * Children go first because File.delete only removes empty directories; for a plain file
	 * listFiles returns null. Only the top file's result is returned.
	 */
	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/**
	 * 题库更新包（zip，内含一个数据库文件）：解压后导入当前科目的数据库
	 */
	public static void applyUpdate(AppContext context, UpdateAction action) throws IOException {
		// The temporary database sits beside the package, e.g. "/x/pkg.zip" becomes
		// "/x/pkg.zip.db".
		String dbFile = action.getTargetPath() + ".db";
		ZipInputStream in = new ZipInputStream(new FileInputStream(action.getTargetPath()));
		try {
			// Only the first entry is read, and an empty archive fails before anything is written.
			if (in.getNextEntry() == null) {
				throw new IOException("更新包是空的：" + action.getTargetPath());
			}
			copy(in, dbFile);
		} finally {
			in.close();
		}
		// The temporary file is deleted whether or not the import succeeds.
		try {
			importData(context, dbFile);
		} finally {
			deleteFile(dbFile);
		}
	}

	/**
	 * 把数据库文件的题目导入当前科目的数据库；还没有可用的数据库时直接用它作为科目数据库
	 */
	public static void importData(AppContext context, String path) throws IOException {
		TrafficDb database = (TrafficDb) context.getService(TrafficDb.class);
		UpdateManager updateManager = (UpdateManager) context.getService(UpdateManager.class);
		boolean valid = updateManager.isDatabaseValid();
		// The database is closed before its file is merged into or overwritten.
		database.close();
		if (valid) {
			DatabaseSync.syncDatabases(database.getDatabasePath(), path);
		} else {
			InputStream in = new FileInputStream(path);
			try {
				copy(in, database.getDatabasePath());
			} finally {
				in.close();
			}
		}
	}

	/**
	 * 用下载的文件替换数据目录下的文件（content为相对数据目录的路径）
	 */
	public static void replaceFile(UpdateAction action, AppContext context) throws IOException {
		InputStream in = new FileInputStream(action.getTargetPath());
		try {
			// The destination is plain concatenation, e.g. data path "/d/" plus content
			// "img/a.png" gives "/d/img/a.png"; no separator is added.
			copy(in, context.getDataPath() + action.getContent());
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, String path) throws IOException {
		OutputStream out = new FileOutputStream(getFile(path, false));
		try {
			// For a ZipInputStream, read returns -1 at the end of the current entry, so only that
			// entry is copied.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
	}
}
