/*
 * Builds one fixed TextView per number in advance and returns that same view from getView, so
 * styling set by select stays on the cell. select gives one cell the line drawable as its
 * background and clears the background of all the others.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;

/**
 * 文本表格适配器
 */
public class TextGridAdapter extends BaseAdapter {
	private TextView[] cells;
	@SuppressWarnings("unused")
	private Context context;

	public TextGridAdapter(Context context, int[] serial, int width, int height, int textSize) {
		this.context = context;

		cells = new TextView[serial.length];
		for (int i = 0; i < serial.length; i++) {
			cells[i] = new TextView(this.context);
			cells[i].setLayoutParams(new AbsListView.LayoutParams(width, height));
			cells[i].getPaint().setFakeBoldText(true);
			cells[i].setTextSize(16);
			cells[i].setTextColor(0xff43affc);
			cells[i].setPadding(0, 0, 0, 20);
			cells[i].setGravity(Gravity.CENTER);
			// setText(int) treats the value as a string resource id, so each entry of serial must
			// be a string resource id.
			cells[i].setText(serial[i]);
		}
	}

	@Override
	public int getCount() {
		return cells.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return cells[position];
	}

	public void select(int position) {
		cells[position].setPadding(0, 0, 0, 20);

		for (int i = 0; i < cells.length; i++) {
			if (i != position) {
				// Resource 0 removes the background, undoing an earlier selection of this cell.
				cells[i].setBackgroundResource(0);
				cells[i].setTextColor(0xff43affc);
			}
		}

		cells[position].setBackgroundResource(R.drawable.line);
	}
}
