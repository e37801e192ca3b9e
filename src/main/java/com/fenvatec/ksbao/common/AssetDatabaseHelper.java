/*
 * Copies the bundled asset ZCYY_LGAJ.db into a fixed directory on external storage and opens that
 * copy read-only; the SQLiteOpenHelper callbacks are empty, so the schema comes only from the
 * asset. createIfAbsent must run before openDatabase, and close shuts both the read-only handle
 * and the helper's own connection.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class AssetDatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database = null;
	private final Context context;
	/**
	 * Fixed directory on external storage, used by createIfAbsent, copyFromAssets, openDatabase
	 * and the one-argument constructor.
	 */
	private static String databaseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhiyeyishi/";
	private static String databaseFileName = "ZCYY_LGAJ.db";
	private static final int CODE_101 = 101;
	private static final int CODE_103 = 103;
	private static final int DATABASE_VERSION = 1;

	public AssetDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
		// The factory argument is dropped; null is always passed to the superclass.
		super(context, databaseName, null, version);
		this.context = context;
	}

	public AssetDatabaseHelper(Context context, String databseName, int version) {
		this(context, databseName, null, version);
	}

	public AssetDatabaseHelper(Context context, String databseName) {
		this(context, databseName, DATABASE_VERSION);
	}

    public AssetDatabaseHelper(Context context) {
        this(context, databaseDir + databaseFileName);
    }

	public void createIfAbsent() throws IOException {
		// Nothing is copied when the file already exists, so a newer asset never replaces an
		// earlier copy.
		if (isDatabaseMissing()) {
			try {
				File file = new File(databaseDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				File dbf = new File(databaseDir + databaseFileName);
				if (dbf.exists()) {
					dbf.delete();
				}
				copyFromAssets();
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbf,
						null);
				db.close();

			} catch (Exception e) {
				System.out.println(e);
				// Only IOException or unchecked exceptions can reach this catch, so rethrowing e
				// fits the throws IOException clause.
				throw e;
			}
		}
	}

	private boolean isDatabaseMissing() {
		try {
			File file = new File(databaseDir + databaseFileName);
			return !file.exists();
		} catch (Exception e) {
			// An exception while checking counts as the file being present, so createIfAbsent then
			// copies nothing.
			return false;
		}
	}

	public void copyFromAssets() throws IOException {
		try {
			String sdPath = databaseDir + databaseFileName;
			File dbFile = new File(sdPath);
			if (dbFile.exists()) {
				return;
			}
			dbFile.createNewFile();
			InputStream is = this.context.getAssets().open("ZCYY_LGAJ.db");

			FileOutputStream fos = new FileOutputStream(sdPath);
			byte[] buffer = new byte[8192];
			int count = 0;
			// 开始复制ZCYY_LGAJ.db文件
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (Exception e) {

			// Errors are printed and passed on, so callers know that the copy failed.
			e.printStackTrace();
			throw e;
		}
	}

	public void openDatabase() throws SQLException {
		// Throws if the file is missing, so createIfAbsent has to have run first.
		database = SQLiteDatabase.openDatabase(databaseDir + databaseFileName,
				null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {
		// database stays null unless openDatabase was called.
		if (database != null) {
			database.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
