/*
 * Builds one fixed TextView per string up front and returns that same view from getView, ignoring
 * convertView, so colours set by select stay on the cell across redraws. select inverts one cell's
 * colours and sets every other cell back to the default colours.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 彩色文本表格适配器
 */
public class ColorGridAdapter extends BaseAdapter {
	private TextView[] cells;
	@SuppressWarnings("unused")
	private Context context;

	/**
	 * Last position passed to select; it is 0 until select is first called.
	 */
	private int selected;

	public ColorGridAdapter(Context context, String[] serial, int width, int height, int textSize) {
		this.context = context;

		cells = new TextView[serial.length];

		for (int i = 0; i < serial.length; i++) {
			cells[i] = new TextView(this.context);
			cells[i].setLayoutParams(new AbsListView.LayoutParams(width, height));
			cells[i].getPaint().setFakeBoldText(true);
			cells[i].setTextSize(14);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setText(serial[i]);
			cells[i].setBackgroundColor(0xff007ac1);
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
		this.selected = position;

		// Resets every other cell first so that only one cell stays inverted.
		for (int i = 0; i < cells.length; i++) {
			if (i != position) {
				cells[i].setBackgroundColor(0xff007ac1);
				cells[i].setTextColor(Color.WHITE);
			}
		}

		cells[position].setBackgroundColor(Color.WHITE);
		cells[position].setTextColor(0xff007ac1);
	}

	public int getSelected() {
		return selected;
	}
}
