package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.MenuNode;
import com.fenvatec.ksbao.siliuji.R;

/**
 * 章节导航列表适配器
 */
public class NavigationListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	// 当前选择的父级章节
	private MenuNode chapter;

	public NavigationListAdapter(Context context, MenuNode chapter) {
		this.chapter = chapter;
		this.inflater = LayoutInflater.from(context);
	}

	public void setChapter(MenuNode chapter) {
		this.chapter = chapter;
	}

	@Override
	public int getCount() {
		// chapter must be non-null and its children are the rows. setChapter does not refresh the
		// list, so the caller has to call notifyDataSetChanged after swapping chapters.
		return chapter.getChildren().size();
	}

	@Override
	public Object getItem(int position) {
		return chapter.getChildren().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_navigation_list, null);

			vh.title = (TextView) convertView.findViewById(R.id.tvNavigationTitle);
			vh.testNum = (TextView) convertView.findViewById(R.id.tvNavigationTestNum);
			vh.total = (TextView) convertView.findViewById(R.id.tvNavigationTotal);
			vh.progress = (ProgressBar) convertView.findViewById(R.id.pgNavigation);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MenuNode row = (MenuNode) chapter.getChildren().get(position);
		// A non-numeric url or icon makes parseInt throw. The exception is caught here, so the
		// bar is reset to empty and the total is cleared for that row.
		try{
		vh.title.setText(row.getName());
		// getTestNum holds the done count and getTotal the total, both as decimal strings. For example,
		// url "12" and icon "40" show 12, a bar at 12 of 40, and "/40".
		vh.testNum.setText(row.getTestNum());
		// 先设置最大值，否则进度会被默认最大值截断
		vh.progress.setMax(Integer.parseInt(row.getTotal()));
		vh.progress.setProgress(Integer.parseInt(row.getTestNum()));
		vh.total.setText("/"+row.getTotal());
		}catch (Exception e) {
			System.out.println(e);
			vh.progress.setProgress(0);
			vh.total.setText("");
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView testNum;
		public TextView total;
		public ProgressBar progress;
	}
}
