/*
 * Opens an SQLite file and reads text from its OtherContent table: an exam description, a table of
 * contents walked by TID prefix, and entries looked up by keyword or TID. The connection lives in
 * a static field, so all instances share it, and constructing another instance replaces the handle
 * the earlier ones use. close() closes whichever handle is current. The no-argument constructor
 * builds the path from the data directory, the current series name and the subject name.
 */
package com.fenvatec.ksbao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvatec.ksbao.AppContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentDatabase {
	private static SQLiteDatabase database;
	private static String tableName = "OtherContent";

	/**
	 * 当前科目的试题库
	 */
	public ContentDatabase() {
		this(AppContext.getInstance().getDataPath()
				+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName() + File.separator
				+ AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName() + ".db");
	}

	/**
	 * Creates missing parent directories and an empty file before opening. Failures in either step
	 * are only printed, and if opening throws, the shared field keeps its previous handle.
	 */
	public ContentDatabase(String databasePath) {
		File parent = new File(databasePath).getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		File file = new File(databasePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			database = SQLiteDatabase.openOrCreateDatabase(databasePath,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查考试说明
	 */
	public String getTestInfo() {
		// The loop keeps overwriting the result, so the Content of the last matching row is
		// returned, or null when there is none.
		String result = null;
		String sql = "select content from " + tableName
				+ " where type = 'TestInfo'";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			result = cursor
					.getString(cursor.getColumnIndex("Content"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * 查询目录
	 */
	public List<Map<String, Object>> queryContentList(String tid,
			boolean isTopLevel) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		String sql = "";
		String[] args = null;
		// Top-level rows have a TID of one to three characters that is greater than 0. A child
		// level matches the parent TID plus exactly three more characters: parent "12" matches
		// "12001" but not "1200" or "120010".
		if (isTopLevel) {
			sql = "select * from " + tableName
					+ " where ( TID like '_' or TID like '__' or TID like '___') and TID > 0";
		} else {
			sql = "select * from " + tableName + " where  TID like ?";
			args = new String[] { tid + "___" };
		}
		Cursor cursor = database.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			Map<String, Object> temp = new HashMap<String, Object>();
			// haveNext is true only when Content is exactly the two-character text "" (two double
			// quotes). Any other content, an empty string included, gives false.
			temp.put(
					"haveNext",
					cursor.getString(cursor.getColumnIndex("Content")).equals(
							"\"\""))
			;
			temp.put("title",
					cursor.getString(cursor.getColumnIndex("KeyWord")));
			temp.put("tid",
					cursor.getString(cursor.getColumnIndex("TID")));
			data.add(temp);
		}
		if (cursor != null) {
			cursor.close();
		}
		return data;
	}

	/**
	 * Returns the last matching TestInfoList row's Content or null; String.valueOf turns a null
	 * keyword into the text "null".
	 */
	public String getContentByKeyword(String keyword) {
		String rs = null;
		String sql = "select content from " + tableName
				+ " where type = 'TestInfoList' and keyword = ?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(keyword) });
		while (cursor.moveToNext()) {
			rs = cursor.getString(cursor.getColumnIndex("Content"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return rs;
	}

	/**
	 * Same lookup by TID, with the number written into the SQL as quoted text so it compares
	 * against TID strings such as '12001'.
	 */
	public String getContentById(long parseLong) {
		String rs = null;
		String sql = "select content from " + tableName
				+ " where type = 'TestInfoList' and TID = '" + parseLong + "'";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			rs = cursor.getString(cursor.getColumnIndex("Content"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return rs;
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}

}
