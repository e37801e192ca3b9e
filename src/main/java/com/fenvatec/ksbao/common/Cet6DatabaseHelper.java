package com.fenvatec.ksbao.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatec.ksbao.AppContext;

import java.io.File;

public class Cet6DatabaseHelper extends SQLiteOpenHelper {

	private static Cet6DatabaseHelper instance;

	/**
	 * Path of the file the current instance has open, set from the selected subject's series
	 * whenever an instance is created.
	 */
	private static String DATABASE_PATH;

	private static final int DATABASE_VERSION = 2;

	/*
	 * 返回该类的实例
	 */
	public static Cet6DatabaseHelper getInstance(Context context) {
		// The Context of the caller that opened the current series' file is kept until the series
		// changes.
		String path = AppContext.getInstance().getDataPath()
				+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName() + File.separator + "CET6.db";
		if (instance == null || !path.equals(DATABASE_PATH)) {
			if (instance != null) {
				instance.close();
			}
			DATABASE_PATH = path;
			instance = new Cet6DatabaseHelper(context);
		}

		return instance;
	}

	private Cet6DatabaseHelper(Context context) {
		// Version 2 with empty onCreate and onUpgrade: a version change only records the new
		// number, and a fresh file gets no tables.
		super(context, DATABASE_PATH, null, DATABASE_VERSION);
	}

	/*
	 * 创建数据库，在系统检测到本地尚未存在数据库时回调
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/*
	 * 当数据库版本升级时回调
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 插入操作
	 * 
	 * @param table
	 * @param nullColumnHack
	 * @param values
	 * @return
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return instance.getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/**
	 * 更新操作
	 * 
	 * @param table
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public long update(String table, ContentValues values, String selection, String[] selectionArgs) {
		return instance.getWritableDatabase().update(table, values, selection, selectionArgs);

	}

	/**
	 * 查询操作
	 * 
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// The returned Cursor belongs to the caller, who must close it.
		return instance.getReadableDatabase().rawQuery(sql, selectionArgs);

	}

	/**
	 * 删除操作
	 * 
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public long delete(String table, String selection, String[] selectionArgs) {
		return instance.getWritableDatabase().delete(table, selection, selectionArgs);

	}

	/**
	 * 删除操作
	 * 
	 * @param table
	 * @return
	 */
	public long deleteAll(String table) {
		// A null where clause removes every row; the return is the number removed.
		return instance.getWritableDatabase().delete(table, null, null);
	}

}
