/*
 * Lists the cities of the province given by the intent's "provinceid", with "provincename" as the
 * title, read through RegionDao. Each cursor row is copied into cities as id and name. The names
 * list is built in the same loop, so list position i is row i of cities.
 */
package com.fenvatec.ksbao.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvatec.ksbao.common.RegionDao;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市（UIRegion 选中的省份）
 */
public class UICityList extends BaseActivity {
	ListView listView;
	/**
	 * 每行：列 0 编号，列 1 城市名，顺序与列表一致
	 */
	String[][] cities;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_city_list);
		setTitle(getIntent().getStringExtra("provincename"));

		listView = (ListView) findViewById(R.id.listview_city);
		Cursor cursor = new RegionDao(this).queryCities(getIntent().getStringExtra("provinceid"));
		// The array is sized from the cursor count, so an empty result gives a zero-length array
		// and an empty list.
		cities = new String[cursor.getCount()][2];
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < cities.length; row++) {
			cities[row][0] = cursor.getString(0);
			cities[row][1] = cursor.getString(1);
			names.add(cities[row][1]);
			cursor.moveToNext();
		}
		// The cursor is closed once its rows are copied, so later code reads only the cities
		// array.
		cursor.close();

		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, names));
		listView.setOnItemClickListener(new CityListItemClickListener(this));
	}
}
