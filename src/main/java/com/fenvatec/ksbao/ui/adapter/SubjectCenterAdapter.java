/*
 * Shows a grid of subject tiles, each with a name and an icon, and lets entries be hidden.
 * setSelected records a hide flag and calls removeSelected, which reloads the full menu from
 * CommonUtils.getHomeMenuItems and drops every item whose getTitleRes matches a key flagged true.
 * reset clears the flags and reloads. Because both paths reload, the list passed to the
 * constructor is replaced on the first such call.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.bean.Progress;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科目设置界面列表adapter
 */

public class SubjectCenterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Maps a value matched against Progress.getTitleRes to whether that item is hidden. Entries
	 * stay until reset.
	 */
	private Map<Integer, Boolean> selection = new HashMap<Integer, Boolean>();
	private Context context;

	private List<Progress> subjects;
	/**
	 * The tile container is sized from these as width/2+8 by height/4-10; 200 and 400 give 108 by
	 * 90.
	 */
	private int itemWidth;
	private int itemHeight;

	public SubjectCenterAdapter(Context context, List<Progress> subjects,
			int itemWidth, int itemHeight) {
		this.subjects = subjects;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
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
			convertView = inflater.inflate(R.layout.item_subject_center, null);
			convertView.setTag(vh);

			vh.icon = (TextView) convertView.findViewById(R.id.gridview_icon);
			vh.name = (TextView) convertView.findViewById(R.id.gridview_name);
			vh.background = (LinearLayout) convertView
					.findViewById(R.id.lineayBackground);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(subjects.get(position).getName());
		// getIconRes is a drawable resource id.
		vh.icon.setBackgroundResource(subjects.get(position).getIconRes());
		// New layout params are set on every bind, so reused views also get the size.
		vh.background.setLayoutParams(new LinearLayout.LayoutParams(
				itemWidth / 2 + 8, itemHeight / 4 - 10));

		return convertView;
	}

	public void setSelected(int position, boolean value) {
		// The position argument is stored as the key that removeSelected compares with
		// getTitleRes.
		this.selection.put(position, value);
		this.removeSelected();
	}

	public final class ViewHolder {
		public TextView icon;
		public TextView name;
		public LinearLayout background;
	}

	/** 去掉选中的图标 */
	public void removeSelected() {
		this.subjects = CommonUtils.getHomeMenuItems(AppContext.getInstance());
		// Iterates over a copy, so removing from this.subjects inside the loop does not disturb
		// the iteration.
		for (Progress p : new ArrayList<Progress>(this.subjects)) {
			for (int key : this.selection.keySet()) {
				// A key mapped to false leaves matching items in place, so setSelected(x, false)
				// brings back an item hidden by an earlier call.
				if (p.getTitleRes() == key && this.selection.get(key)) {
					this.subjects.remove(p);
					System.out.println("去除图标...." + p.getName());
				}
			}
		}
		this.notifyDataSetChanged();
	}

	/** 重置 */
	public void reset() {
		this.selection.clear();
		this.subjects = CommonUtils.getHomeMenuItems(AppContext.getInstance());
		// notifyDataSetInvalidated, not notifyDataSetChanged, tells the attached view that the old
		// data is no longer valid.
		this.notifyDataSetInvalidated();
		System.out.println("重置图标....");
	}
}
