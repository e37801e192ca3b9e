/*
 * Lists BaseNode items by name, with a second line that prefers the node's own summary and
 * otherwise falls back to the "info" value in the rows entry at the same position. setItems swaps
 * the nodes without touching rows, so the fallback text stays as it was when the list opened.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.BaseNode;

import java.util.List;
import java.util.Map;

/**
 * 章节列表适配器，每行显示名称和题数（或练习结果摘要）
 */
public class ChapterDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BaseNode> items;
	// 打开列表时的名称和题数，键 "name"、"info"
	private List<Map<String, Object>> rows;

	public ChapterDetailAdapter(Context context, List<BaseNode> items, List<Map<String, Object>> rows) {
		this.items = items;
		this.rows = rows;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the list is swapped; the caller must call notifyDataSetChanged for the view to redraw.
	 */
	public void setItems(List<BaseNode> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		BaseNode node = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(node.getName());
		// 做过的试卷显示摘要，如"共20题（已答：15题，正确率：80%）"，否则显示打开时的题数
		String info = node.getSummary();
		// With 5 items and 3 rows, items 3 and 4 that have no summary get a null info, which
		// TextView shows as an empty line.
		if (info == null && position < rows.size() && rows.get(position).get("info") != null) {
			info = rows.get(position).get("info").toString();
		}
		((TextView) convertView.findViewById(android.R.id.text2)).setText(info);
		return convertView;
	}
}
