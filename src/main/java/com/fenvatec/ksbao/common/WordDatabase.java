/*
 * Word-list queries against a per-subject SQLite file whose path is the data path, the selected
 * series folder and the subject name plus .db. Each call opens its own connection: the
 * cursor-returning methods hand the connection to the cursor through closingDatabase, while the
 * count, lookup and update methods close it themselves. The "word" name given to the parent helper
 * plays no part in these queries.
 */
package com.fenvatec.ksbao.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.fenvatec.ksbao.AppContext;

import java.io.File;

public class WordDatabase extends AssetDatabaseHelper {
	public WordDatabase(Context context) {
		super(context, "word");
	}

	public Cursor searchWords(String s) {
		SQLiteDatabase wordsd = null;
			// Needs a selected subject; getSubjectInfo() is null until one is set, and this line
			// then throws.
			wordsd = SQLiteDatabase.openDatabase(AppContext.getInstance()
					.getDataPath()
					+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName()
					+ File.separator
					+ AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName() + ".db",
					null, SQLiteDatabase.OPEN_READONLY);

		// Prefix match on s; any % or _ inside s also acts as a wildcard. The caller owns the
		// cursor, and closing it closes its database.
		Cursor c = wordsd.query("word", null, "word like ?",
				new String[] { s + "%" }, null, null, null);
		System.out.println(c.getCount());
		return closingDatabase(c, wordsd);
	}

	public Cursor getForgottenWords() {
		SQLiteDatabase wordsd = SQLiteDatabase.openDatabase(
				AppContext.getInstance()
						.getDataPath()
						+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName()
						+ File.separator
						+ AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName() + ".db",
				null,
				SQLiteDatabase.OPEN_READONLY);
		// Returns only rows whose IsRemember is 1.
		Cursor c = wordsd.query("word", null, "IsRemember=1", null, null, null,
				null);
		System.out.println(c.getCount());
		return closingDatabase(c, wordsd);
	}

	public Cursor getAllWords() {
		SQLiteDatabase wordsd = SQLiteDatabase.openDatabase(
				AppContext.getInstance()
						.getDataPath()
						+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName()
						+ File.separator
						+ AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName() + ".db",
				null,
				SQLiteDatabase.OPEN_READONLY);
		// Returns only rows whose IsRemember is 0, not the whole table.
		Cursor c = wordsd.query("word", null, "IsRemember=0", null, null, null,
				null);
		System.out.println(c.getCount());
		return closingDatabase(c, wordsd);
	}

	/**
	 * Returns every row of the word table; it does not override the private check of the same name
	 * in AssetDatabaseHelper.
	 */
	public Cursor isDatabaseMissing() {
		SQLiteDatabase wordsd = SQLiteDatabase.openDatabase(
				AppContext.getInstance()
						.getDataPath()
						+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName()
						+ File.separator
						+ AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName() + ".db",
				null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = wordsd.query("word", null, null, null, null, null, null);
		System.out.println(c.getCount());
		System.out.println();
		return closingDatabase(c, wordsd);
	}

	/**
	 * The database each query opens is closed with its cursor.
	 */
	private static Cursor closingDatabase(Cursor c, final SQLiteDatabase wordsd) {
		return new CursorWrapper(c) {
			@Override
			public void close() {
				// Closes the cursor first, then the connection it was read from.
				super.close();
				wordsd.close();
			}
		};
	}

	public int countRememberedWords() {
		int count = 0;
		// Any failure, such as a missing file or no selected subject, yields 0.
		try {
			SQLiteDatabase wordsd = SQLiteDatabase.openDatabase(
					AppContext.getInstance()
							.getDataPath()
							+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName()
							+ File.separator
							+ AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName() + ".db",
					null,
					SQLiteDatabase.OPEN_READONLY);
			Cursor c = wordsd
					.rawQuery(
							"select count(*) from word where IsRemember = 1",
							null);
			// count(*) always returns exactly one row, so count is set whenever the query
			// succeeds.
			if (c.moveToNext())
				count = c.getInt(0);
			c.close();
			wordsd.close();
		} catch (Exception e) {

		}
		return count;
	}

	public boolean hasWord(String word) {
		try {
			SQLiteDatabase wordsd = SQLiteDatabase.openDatabase(
					AppContext.getInstance()
							.getDataPath()
							+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName()
							+ File.separator
							+ AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName() + ".db",
					null,
					SQLiteDatabase.OPEN_READONLY);
			Cursor c = wordsd
					.rawQuery("select count(*) from word where word like ?",
							new String[] { word + "%" });
			// Prefix match like searchWords: hasWord("app") is true when "apple" exists.
			boolean found = c.moveToNext() && c.getInt(0) > 0;
			c.close();
			wordsd.close();
			return found;
		} catch (Exception e) {

		}
		// Reached only when opening or querying threw.
		return false;
	}

	public boolean updateRememberStatus(int wordid, int isRemember) {
		// Opens read-write and creates the file if missing, unlike the read-only opens above.
		SQLiteDatabase wordsd = SQLiteDatabase.openOrCreateDatabase(
				AppContext.getInstance()
						.getDataPath()
						+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName()
						+ File.separator
						+ AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName() + ".db", null);
		ContentValues values = new ContentValues();
		values.put("IsRemember", isRemember);//key为字段名，value为值
		wordsd.update("word", values, "wordid=?",
				new String[] { String.valueOf(wordid) });
		wordsd.close();
		// Returns true whether or not any row matched; an unknown wordid updates nothing yet still
		// yields true.
		return true;
	}
}
