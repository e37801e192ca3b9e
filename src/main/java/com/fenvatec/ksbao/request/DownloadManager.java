/*
 * Runs resumable single-file downloads whose progress is kept in a SQLite table keyed by URL, and
 * batch downloads of plain URL lists. setContext must run first, because it obtains the database
 * helper, creates the table and creates the map of running handlers that the tracking and table
 * methods rely on. startDownload matches the file on disk against its table row, then requests the
 * URL with a Range header starting at the saved byte count. FileDownloadListener writes the bytes
 * and calls back into updateDownload and deleteDownload. Batch downloads share one
 * MultiDownloadListener and are not put in the map, so they cannot be paused here.
 */
package com.fenvatec.ksbao.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.fenvatec.ksbao.bean.DownloadTask;
import com.fenvatec.ksbao.common.LearnRecordDbHelper;
import com.fenvatec.ksbao.request.http.BinaryResponseHandler;
import com.fenvatec.ksbao.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class DownloadManager extends ApiRequest {
	private static final long serialVersionUID11 = -6930049732040518009L;
	/**
	 * Holds the running single-file downloads by URL; a second startDownload for the same URL
	 * replaces the earlier handler, so only the newest one can be paused.
	 */
	private Map<String, BinaryResponseHandler> downloadTasks;
	private LearnRecordDbHelper dbHelper;

	@Override
	public void setContext(Context context) {
		super.setContext(context);

		dbHelper = LearnRecordDbHelper.getInstance(getAppContext());
		// Runs on every setContext; "if not exists" makes repeated calls leave the existing table
		// and its rows alone.
		dbHelper.getWritableDatabase().execSQL("create table if not exists download_file(id integer primary key autoincrement, compelete_size integer, size integer, url char, file_path char, file_type char)");
		downloadTasks = new HashMap<String, BinaryResponseHandler>();
	}
	
	public void startDownloads(DownloadTask[] tasks, Handler handler) {
		String[] paths = new String[tasks.length];
		
		for (int i = 0; i < tasks.length; i++) {
			DownloadTask item = tasks[i];
			paths[i] = item.getUrl();
		}
		
		startDownloadUrls(paths, handler);
	}
	
	/**
	 * Every URL is requested at once without a Range header, and all requests report to the same
	 * listener, which counts completions against paths.length.
	 */
	public void startDownloadUrls(String[] paths, Handler handler) {
		MultiDownloadListener listener = new MultiDownloadListener(this, paths, handler);
		for (String path : paths) {
			request(path, listener);
		}
	}
	
	public void startDownload(DownloadTask info, Handler handler) {
		File file = AppUtils.getFile(info.getFilePath(), false);
		// 如果文件存在，则查看是否数据库中存在，不存在则删除文件
		if (file.exists()) {
			// When both the file and its row exist, the row's saved size is loaded so the download
			// resumes; when the file exists without a row, its partial bytes cannot be matched to
			// a saved size, so the file is deleted and a new row is inserted from info.
			if (isDownloaded(info.getUrl())) {
				loadDownloadInfo(info);
			} else {
				file.delete();
				insertDownload(info);
			}
		} else if (!isDownloaded(info.getUrl())) {
			insertDownload(info);
		}

		// The offset comes from the loaded row when one was read, otherwise from the caller's own
		// value; for example, 4096 saved bytes give "Range: bytes=4096-", asking the server for
		// the remainder.
		int offset = info.getCompleteSize();
		Header[] headers = new Header[] {
				new BasicHeader("Range", "bytes=" + offset + "-")
		};

		// The listener seeks the file to this same offset, so the returned bytes land directly
		// after the saved part.
		FileDownloadListener listener = new FileDownloadListener(this, info, offset, handler);
		request(info.getUrl(), headers, listener);
		// The handler is registered by URL so that pauseDownload and pauseAll can cancel it later.
		downloadTasks.put(info.getUrl(), listener);
	}


	public void pauseAll() {
		for (String url : downloadTasks.keySet()) {
			pauseDownload(url);
		}
	}
	
	/**
	 * The URL must have been started through startDownload on this manager, since only those
	 * handlers are in the map.
	 */
	public void pauseDownload(String url) {
		BinaryResponseHandler listener = downloadTasks.get(url);
		listener.cancel();
	}

	/**
	 * Returns true when at least one row has this URL, whether or not the download finished;
	 * FileDownloadListener deletes the row on success, so a completed download reports false.
	 */
	public boolean isDownloaded(String url) {
		boolean downloaded = false;
		String sql = "select count(*)  from download_file where url = ?";
		Cursor cursor = dbHelper.rawQuery(sql, new String[] { url });
		if (cursor.moveToFirst()) {
			int count = cursor.getInt(0);
			if (count >= 1) {
				downloaded = true;
			} else {
				downloaded = false;
			}
		}
		cursor.close();
		return downloaded;
	}

	/**
	 * Copies the first matching row into info and returns that same object; when no row matches,
	 * info comes back unchanged.
	 */
	public DownloadTask loadDownloadInfo(DownloadTask info) {
		String sql = "select id, compelete_size, size, url, file_path, file_type from download_file where url = ?";
		Cursor cursor = dbHelper.rawQuery(sql, new String[] { info.getUrl() });
		if (cursor.moveToFirst()) {
			info.setId(cursor.getInt(0));
			info.setCompleteSize(cursor.getInt(1));
			info.setSize(cursor.getInt(2));
			info.setUrl(cursor.getString(3));
			info.setFilePath(cursor.getString(4));
		}
		cursor.close();
		return info;
	}

	public long insertDownload(DownloadTask info) {
		ContentValues values = new ContentValues();
		values.put("url", info.getUrl());
		values.put("compelete_size", info.getCompleteSize());
		values.put("size", info.getSize());
		values.put("file_path", info.getFilePath());
		return dbHelper.insert("download_file", null, values);
	}

	/**
	 * Rewrites every row with info's URL and returns the count of rows changed;
	 * FileDownloadListener calls it after each received chunk.
	 */
	public long updateDownload(DownloadTask info) {
		ContentValues values = new ContentValues();
		values.put("url", info.getUrl());
		values.put("compelete_size", info.getCompleteSize());
		values.put("size", info.getSize());
		values.put("file_path", info.getFilePath());
		return dbHelper.update("download_file", values, "url = ?", new String[] { info.getUrl() });
	}
	
	public void deleteDownload(String url) {
		dbHelper.delete("download_file", " url = ?", new String[] { url });
	}
}
