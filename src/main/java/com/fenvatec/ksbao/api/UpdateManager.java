/*
 * Coordinates updates for the current subject. checkUpdate sends the subject name, app version and
 * database version. UpdateCheckCallback fills sizes from the reply. downloadPackages copies those
 * sizes onto the tasks and hands them to PackageDownloadHandler, which calls startDownload for
 * each in turn. execute applies SQL update content to the question database in one transaction.
 * The three collaborating services come from the registry in setContext, which getService calls
 * before returning this instance.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.DownloadTask;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.request.CheckUpdateRequest;
import com.fenvatec.ksbao.request.DownloadManager;
import com.fenvatec.ksbao.request.TrafficDb;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件和题库更新：检查更新、下载更新包、执行更新内容
 */
public class UpdateManager extends BaseApiController {

	private static final long serialVersionUID = 2912337404741946093L;

	private CheckUpdateRequest updateRequest;
	private DownloadManager downloadManager;
	private TrafficDb database;
	/** 更新包大小，按下载地址 */
	final Map<String, Integer> sizes = new HashMap<String, Integer>();

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		updateRequest = (CheckUpdateRequest) getAppContext().getService(CheckUpdateRequest.class);
		downloadManager = (DownloadManager) getAppContext().getService(DownloadManager.class);
		database = (TrafficDb) getAppContext().getService(TrafficDb.class);
	}

	/**
	 * 检查更新：1001 有更新（obj为UpdateInfo，arg1总大小，arg2已下载大小），1000 没有更新
	 */
	public void checkUpdate(Handler handler) {
		PracticeRecord subject = getAppContext().getSessionState().getSubjectInfo();
		JSONObject json = new JSONObject();
		try {
			json.put("AppEName", subject.getSubjectEnglishName());
			json.put("AppVersion", getAppContext().getVersionName());
			// An invalid database is reported as version 0.
			json.put("DBVersion", isDatabaseValid() ? database.queryVersion() : 0);
		} catch (JSONException e) {
			handler.sendMessage(makeExceptionMessage(ResultCallback.jsonError(e)));
			return;
		}
		updateRequest.postCheckUpdate(json.toString(), new UpdateCheckCallback(this, handler));
	}

	/**
	 * 数据库能打开并有版本记录
	 */
	public boolean isDatabaseValid() {
		try {
			// Any exception while opening or querying counts as invalid, as does a version of 0 or
			// below.
			return database.queryVersion() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 更新包存放的位置：当前科目的数据目录下
	 */
	String resolvePath(String fileName) {
		PracticeRecord subject = getAppContext().getSessionState().getSubjectInfo();
		// Example: data path ".../data/", series "S" and file "a.zip" give ".../data/S/a.zip".
		return getAppContext().getDataPath() + subject.getSeriesEnglishName() + File.separator + fileName;
	}

	/**
	 * 上次中断后已下载的大小
	 */
	int downloadedSize(DownloadTask task) {
		// Both the file on disk and a stored download record are needed. If only one exists, the
		// count starts from 0.
		if (new File(task.getFilePath()).exists() && downloadManager.isDownloaded(task.getUrl())) {
			return downloadManager.loadDownloadInfo(task).getCompleteSize();
		}
		return 0;
	}

	/**
	 * 依次下载更新包（断点续传）：110 速度，120 一个文件下载完成，130 全部完成
	 */
	public void downloadPackages(List<DownloadTask> tasks, Handler handler) {
		for (DownloadTask task : tasks) {
			Integer size = sizes.get(task.getUrl());
			// Tasks whose URL has no recorded size get 0.
			task.setSize(size == null ? 0 : size);
		}
		new PackageDownloadHandler(this, tasks, handler).next();
	}

	void startDownload(DownloadTask task, Handler handler) {
		downloadManager.startDownload(task, handler);
	}

	/**
	 * 执行更新内容中的SQL语句（以分号分隔，单引号内的分号属于文字），全部成功才保存
	 */
	public void execute(String content) {
		// Opens its own read-write connection on the database file path, separate from the
		// TrafficDb service.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getDatabasePath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.beginTransaction();
		try {
			boolean quoted = false;
			int start = 0;
			// Runs up to i == length so the last statement is executed even without a trailing
			// semicolon.
			for (int i = 0; i <= content.length(); i++) {
				if (i < content.length() && content.charAt(i) == '\'') {
					// Each quote flips the state, so a doubled quote '' flips twice and leaves it
					// unchanged. Example: "INSERT INTO t VALUES('a;b');DELETE FROM u" splits into
					// two statements.
					quoted = !quoted;
				} else if (i == content.length() || !quoted && content.charAt(i) == ';') {
					String sql = content.substring(start, i);
					// Blank pieces, such as the one after a trailing ";", are skipped.
					if (sql.trim().length() > 0) {
						db.execSQL(sql);
					}
					start = i + 1;
				}
			}
			// Reached only if every statement succeeded. Otherwise the exception skips this line,
			// endTransaction rolls back all the statements, and the exception still propagates.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The connection is closed on failure as well.
			db.close();
		}
	}

	/**
	 * 中止下载
	 */
	public void clear() {
		downloadManager.pauseAll();
	}

	/**
	 * 更新处理完毕，关闭旧的数据库连接
	 */
	public void close() {
		database.close();
	}
}
