/*
 * Single SQLiteOpenHelper over the app's learning-record database, holding the learn_record and
 * answer_record tables; the insert, update, query and delete wrappers all go through the shared
 * instance.
 */
package com.fenvatec.ksbao.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LearnRecordDbHelper extends SQLiteOpenHelper {

	private static LearnRecordDbHelper instance;

	private static final String DATABASE_NAME = "fenvatec_kasbo.db";

	private static final int DATABASE_VERSION = 2;

	/*
	 * 返回该类的实例
	 */
	public static LearnRecordDbHelper getInstance(Context context) {
		// Built from the first caller's Context; contexts passed on later calls are ignored.
		if (instance == null) {
			instance = new LearnRecordDbHelper(context);
		}

		return instance;
	}

	private LearnRecordDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/*
	 * 创建数据库，在系统检测到本地尚未存在数据库时回调
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column types follow SQLite affinity rules: char gives TEXT, long gives NUMERIC, and BLOB
		// stores bytes unchanged.
		db.execSQL("create table learn_record(id integer, username char, subject_name char, title char, subtitle char, mode char, create_time long, exam_paper BLOB)");
		db.execSQL("create table answer_record(id integer, username char, subject_name char, record char, testkind integer)");
	}

	/*
	 * 当数据库版本升级时回调
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upward version change drops both tables, so every stored record is lost before the
		// tables are recreated empty.
		db.execSQL("DROP TABLE IF EXISTS learn_record");
		db.execSQL("DROP TABLE IF EXISTS answer_record");
		onCreate(db);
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
		// Goes through the static instance rather than this; they are the same object when
		// obtained from getInstance.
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
		// The caller must close the returned cursor.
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
		// A null where clause removes every row; the return value is the number deleted.
		return instance.getWritableDatabase().delete(table, null, null);
	}

}
