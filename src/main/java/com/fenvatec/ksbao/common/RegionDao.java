/*
 * Serves province and city lists as two-column cursors built from a tab-separated asset file. Each
 * query rereads and splits the whole file through readRows and then copies the wanted fields into
 * a MatrixCursor, so nothing is cached between calls. An IOException is printed, and whatever rows
 * were read before it are used, so a file that cannot be opened gives an empty cursor.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份与城市数据，读自 assets/region.txt
 * 每行一个省份：编号、名称、各城市，以制表符分隔；城市编号为省份编号加两位序号
 */
public class RegionDao {
	private static final String REGION_FILE = "region.txt";
	private static final String[] COLUMNS = new String[] { "id", "name" };

	private final Context context;

	public RegionDao(Context context) {
		this.context = context;
	}

	/**
	 * 所有省份（列 0 编号，列 1 名称），已移到第一行
	 */
	public Cursor queryProvinces() {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		// Each non-blank line needs at least two fields, since row[1] is read without a check.
		for (String[] row : readRows()) {
			cursor.addRow(new Object[] { row[0], row[1] });
		}
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * 一个省份的城市（列 0 编号，列 1 名称），已移到第一行
	 */
	public Cursor queryCities(String provinceId) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (String[] row : readRows()) {
			if (row[0].equals(provinceId)) {
				for (int i = 2; i < row.length; i++) {
					// A city id joins the province id and the city's one-based position padded to
					// two digits: for province "11", fields 2 and 3 become "1101" and "1102".
					cursor.addRow(new Object[] { String.format("%s%02d", row[0], i - 1), row[i] });
				}
			}
		}
		cursor.moveToFirst();
		return cursor;
	}

	private List<String[]> readRows() {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(REGION_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					rows.add(line.split("\t"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return rows;
	}
}
