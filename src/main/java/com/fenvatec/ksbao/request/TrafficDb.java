/*
 * Reads questions, the chapter list and version data from the current subject's downloaded
 * database. Each query goes through open, which keeps one read-only connection and reopens it when
 * the session's subject changes or the file disappears, so callers never hold the connection. A
 * missing database makes each query return null, and the integer queries turn that into 0.
 */
package com.fenvatec.ksbao.request;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenvatec.ksbao.base.BaseContextHolder;
import com.fenvatec.ksbao.bean.PracticeRecord;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地题库读取：当前科目下载的数据库（Test、OtherContent、DBVersion表）
 */
public class TrafficDb extends BaseContextHolder {

	private static final String TAG = TrafficDb.class.getName();
	/**
	 * The open connection and the path it was opened for; open compares databasePath with the
	 * current path to detect a subject change.
	 */
	private SQLiteDatabase database;
	private String databasePath;

	/**
	 * 当前科目数据库的路径：数据目录 + 分类英文名 + "/" + 科目英文名 + ".db"
	 */
	public String getDatabasePath() {
		PracticeRecord subject = getAppContext().getSessionState().getSubjectInfo();
		return getAppContext().getDataPath() + subject.getSeriesEnglishName() + File.separator
				+ subject.getSubjectEnglishName() + ".db";
	}

	/**
	 * 打开当前科目的数据库，科目换了或文件已删除（清除题库）则重新打开；没有数据库时返回null
	 */
	private synchronized SQLiteDatabase open() {
		String path = getDatabasePath();
		// The file check also catches a database that was deleted while still open.
		if (database != null && database.isOpen() && path.equals(databasePath) && new File(path).exists()) {
			return database;
		}
		// Drops any stale connection before the new path is tried.
		close();
		if (!new File(path).exists()) {
			return null;
		}
		database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		databasePath = path;
		return database;
	}

	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	@Override
	public void release(Context context) {
		// The connection is closed before the base class releases its context.
		close();
		super.release(context);
	}

	private String queryString(String sql, String[] args) {
		SQLiteDatabase db = open();
		if (db == null) {
			return null;
		}
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// Only the first column of the first row is read, and a query with no rows gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private JSONObject toJson(String content) {
		if (content == null) {
			return null;
		}
		try {
			return new JSONObject(content);
		} catch (JSONException e) {
			Log.e(TAG, "试题内容格式错误", e);
			return null;
		}
	}

	/**
	 * 按试题编号（AID）查找试题，没有找到时返回null
	 */
	public JSONObject findTest(Integer id) {
		return toJson(queryString("select TestContent from Test where AID = ?",
				new String[] { String.valueOf(id) }));
	}

	/**
	 * 样题：第index道单选题（从1起）
	 */
	public JSONObject loadSampleTest(Integer index) {
		// OFFSET is zero-based, so index 1 becomes offset 0, which is the ATEST row with the
		// lowest AID.
		return toJson(queryString("select TestContent from Test where Type = 'ATEST' order by AID limit 1 offset ?",
				new String[] { String.valueOf(index - 1) }));
	}

	/**
	 * 章节目录（{"Body":[...]}），存于OtherContent表
	 */
	public String readChapterList() {
		return queryString("select Content from OtherContent where Type = 'ChapterList'", null);
	}

	/**
	 * 试题所在题库的批次号（当前数据库最新的批次）
	 */
	public int queryBatchId(int allTestId) {
		// Takes BatchID from the DBVersion row with the highest id.
		String batch = queryString("select BatchID from DBVersion order by id desc limit 1", null);
		return batch == null ? 0 : Integer.parseInt(batch);
	}

	/**
	 * 当前数据库的版本，没有数据库时为0
	 */
	public int queryVersion() {
		String version = queryString("select version from DBVersion order by id desc limit 1", null);
		return version == null ? 0 : Integer.parseInt(version);
	}
}
