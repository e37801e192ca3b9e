/*
 * Lists the direct children of one chapter BaseNode, putting each child's name into the title view
 * of item_source_list. The count and items are read from the chapter's children on each call, and
 * the adapter keeps no copy.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.siliuji.R;

/**
 * 章节练习列表适配器，每行显示当前章节的一个子节点
 */
public class ChapterListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	// 当前选择的父级章节
	private BaseNode chapter;

	public ChapterListAdapter(Activity activity, BaseNode chapter) {
		this.chapter = chapter;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A chapter with no children gives an empty list.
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
		if (convertView == null) {
			// Reused rows keep their old view, so the title is set again on every bind.
			convertView = inflater.inflate(R.layout.item_source_list, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.itemSourceList_tvTitle);
		title.setText(chapter.getChildren().get(position).getName());
		return convertView;
	}
}
