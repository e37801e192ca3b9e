/*
 * A file cache of serialized objects, each with an expiry time. saveObject writes the expiry in
 * milliseconds and then the object; loadCache reads that long first and returns null once it has
 * passed. The persistent flag chooses a "cache" folder under the files directory or the system
 * cache directory, while per-user paths always use the persistent folder. clearCache removes the
 * persistent folder and empties the system one.
 */
package com.fenvatec.ksbao.util;

import android.util.Log;

import com.fenvatec.ksbao.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：对象以序列化形式保存，带有效期（秒）。persistent为true时放在程序文件目录，否则放在系统缓存目录
 */
public class CacheUtils {

	private static final String TAG = "CacheUtils";

	private static File getCacheDir(AppContext context, boolean persistent) {
		// The persistent folder is not created here; initCacheDir or saveObject's mkdirs does
		// that.
		return persistent ? new File(context.getFilesDir(), "cache") : context.getCacheDir();
	}

	public static void initCacheDir(AppContext context) {
		getCacheDir(context, true).mkdirs();
	}

	public static File getCacheFile(AppContext context, String name, boolean persistent) {
		return new File(getCacheDir(context, persistent), name);
	}

	/**
	 * 用户自己的缓存文件：缓存目录/用户/文件名
	 */
	public static String getCachePath(AppContext context, String name, String user) {
		return getCacheDir(context, true).getAbsolutePath() + File.separator + user + File.separator + name;
	}

	public static File getCacheFile(AppContext context, String name, String user) {
		return new File(getCachePath(context, name, user));
	}

	public static void saveObject(AppContext context, String key, Serializable obj, boolean persistent, long maxAge) {
		File file = getCacheFile(context, key, persistent);
		// A key with separators, e.g. "tom/list", gets its subfolder "cache/tom" created here.
		file.getParentFile().mkdirs();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			// maxAge is in seconds: 60 stores now + 60000 ms, so 0 expires almost at once.
			out.writeLong(System.currentTimeMillis() + maxAge * 1000);
			out.writeObject(obj);
		} catch (Exception e) {
			// Errors are only logged; the caller gets no sign that nothing was saved.
			Log.e(TAG, "保存缓存失败：" + key, e);
		} finally {
			close(out);
		}
	}

	/**
	 * 读取缓存，不存在或已过期时返回null
	 */
	public static Object loadCache(AppContext context, String key, boolean persistent) {
		File file = getCacheFile(context, key, persistent);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// An expired file stays on disk and simply reads as absent.
			if (in.readLong() < System.currentTimeMillis()) {
				return null;
			}
			return in.readObject();
		} catch (Exception e) {
			Log.e(TAG, "读取缓存失败：" + key, e);
			return null;
		} finally {
			close(in);
		}
	}

	public static boolean hasCache(AppContext context, String key, boolean persistent) {
		// This reads and deserializes the whole object just to test for it; a stored null also
		// counts as no cache.
		return loadCache(context, key, persistent) != null;
	}

	public static void deleteObject(AppContext context, String key, boolean persistent) {
		getCacheFile(context, key, persistent).delete();
	}

	/**
	 * 清除所有缓存
	 */
	public static void clearCache(AppContext context) {
		// This deletes the persistent folder itself; saveObject recreates it with mkdirs.
		AppUtils.deleteFiles(getCacheDir(context, true).getAbsolutePath());
		File[] files = getCacheDir(context, false).listFiles();
		if (files != null) {
			for (File file : files) {
				AppUtils.deleteFiles(file.getAbsolutePath());
			}
		}
	}

	/**
	 * Close failures are ignored so they cannot hide the result of the read or write.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
