/*
 * Copies question data from the database at mainDbPath into the one at incrementalDbPath: rows
 * listed in test_delete are removed, Test rows are inserted or updated by AID, OtherContent is
 * replaced wholesale and the newest DBVersion row is appended. Both handles are static and live
 * only for one call of syncDatabases, which is synchronized so only one sync runs at a time.
 */
package com.fenvatec.ksbao.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseSync {
	
	public static final String TAG = DatabaseSync.class.getName();
	private static SQLiteDatabase incrementalDb = null;
	private static SQLiteDatabase mainDb = null;
	private static String incrementalDbPath;
	private static String mainDbPath;
	
	/**
	 * Steps run in this order; on any exception the rest are skipped but both databases are still
	 * closed.
	 */
	public static synchronized void syncDatabases (String incrementalDbPath, String mainDbPath) {
		DatabaseSync.incrementalDbPath = incrementalDbPath;
		DatabaseSync.mainDbPath = mainDbPath;	
		
		try {
			openDatabases();
			
			// 删除Test表内的已经删除的Test
			deleteRemovedTests();
			
			// 同步Test
			syncTests();
			
			// 更新OtherContent表
			syncOtherContent();
			
			// 更新DBVersion
			syncDbVersion();
		} finally {
			// Closes whatever was opened, including when the second open fails after the first
			// succeeded.
			closeDatabases ();
		}
	}

	/**
	 * 打开增量数据库和主科目题库数据库
	 */
	private static void openDatabases() {
		Log.i(TAG, "打开增量数据库和主科目数据库....");
		incrementalDb = SQLiteDatabase.openDatabase(incrementalDbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		// 提取更新包
		mainDb = SQLiteDatabase.openDatabase(mainDbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}
	
	/**
	 * 关闭增量数据库和主科目题库数据库
	 */
	private static void closeDatabases () {
		Log.i(TAG, "关闭增量数据库和主科目数据库....");
		if (mainDb != null && mainDb.isOpen()) {
			mainDb.close();
		}
		if (incrementalDb != null && incrementalDb.isOpen()) {
			incrementalDb.close();
		}
	}
	
	private static void syncDbVersion () {
		// 更新DBVersion表
		Cursor cursor = mainDb.rawQuery("select version, Time, BatchID from DBVersion order by id desc limit 1", null);
		while (cursor.moveToNext()) {
			ContentValues values = new ContentValues();

			int version = cursor.getInt(0);
			values.put("version", version);
			
			String time = cursor.getString(1);
			values.put("Time", time);
			
			int BatchID = cursor.getInt(2);
			values.put("BatchID", BatchID);

			// 插入到增量数据库中
			incrementalDb.insert("DBVersion", null, values);
			// Time is logged as the stored text.
			Log.i(TAG, "更新批字号为：" + "version: " + version + " time: " + time + " BatchID: " + BatchID);
		}
		cursor.close();
	}
	
	private static void syncOtherContent () {
		// This delete runs outside the transaction below, so it stays committed even if the copy
		// rolls back.
		incrementalDb.execSQL("delete from OtherContent");
		// 更新OtherContent表
		Cursor cursor = mainDb.rawQuery("select ID, Type, TID, KeyWord, Content from OtherContent", null);
		incrementalDb.beginTransaction();
		try {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("ID", cursor.getInt(0));
				values.put("Type", cursor.getString(1));
				values.put("TID", cursor.getInt(2));
				values.put("KeyWord", cursor.getString(3));
				values.put("Content", cursor.getString(4));
				
				incrementalDb.insert("OtherContent", null, values);
			}
			incrementalDb.setTransactionSuccessful();
		} finally {
			incrementalDb.endTransaction();
		}
		cursor.close();
	}
	
	/**
	 * 删除Test表内的已经删除的Test
	 */
	private static void deleteRemovedTests() {
		// Runs before syncTests, so an AID listed here that is still in the source Test table is
		// inserted again afterwards.
		Cursor cursor = mainDb.rawQuery("select aid from test_delete", null);
		
		System.out.println("delete: " + cursor.getCount());
		
		incrementalDb.beginTransaction();
		try {
			while (cursor.moveToNext()) {
				incrementalDb.delete("Test", "AID = ?",
						new String[] { cursor.getInt(0) + "" });
			}
			incrementalDb.setTransactionSuccessful();
		} finally {
			incrementalDb.endTransaction();
		}
		
		cursor.close();
	}
	
	/**
	 * 更新Test表，利用查询返回的游标来获取数据
	 */
	private static void syncTests() {
		// 提取Test表
		Cursor cursor = mainDb.rawQuery(
				"select AID, ID, Type, TestContent from Test",
				null);

		System.out.println("update: " + cursor.getCount());
		
		// 这里开启事务，进行批量数据更新，以提高更新速度
		incrementalDb.beginTransaction();
		try {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();

				values.put("AID", cursor.getInt(0));
				values.put("ID", cursor.getInt(1));
				values.put("Type", cursor.getString(2));
				values.put("TestContent", cursor.getString(3));
			
				int aid = cursor.getInt(0);
				// hasTest queries inside the open transaction, so rows inserted earlier in this
				// loop are seen; each AID becomes an update if present, otherwise an insert.
				if (hasTest(aid)) {
					incrementalDb.update("Test", values, "AID = ?",
							new String[] { aid + "" });
				} else {
					incrementalDb.insert("Test", null, values);
				}
			}
			incrementalDb.setTransactionSuccessful();
		} finally {
			incrementalDb.endTransaction();
		}

		cursor.close();
	}

	/**
	 * 检查是否包含某Test
	 * 
	 * @param aid
	 * @return
	 */
	public static boolean hasTest(int aid) {
		// Overwritten on every path; count(*) always returns one row, so the result is true
		// exactly when the count is above zero.
		boolean result = true;
		Cursor cursor = incrementalDb
				.rawQuery(
						"select count(*) from Test where AID = ?",
						new String[] { aid + "" });
		if (cursor.moveToNext()) {
			if (cursor.getInt(0) > 0) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		cursor.close();
		return result;
	}

}
