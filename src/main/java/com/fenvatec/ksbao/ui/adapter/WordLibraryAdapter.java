/*
 * Lists word-library entries from maps with "content" and "color" keys. Rows whose "color" is "no"
 * are drawn grey, and their icon gets a listener that does nothing. Other rows keep the layout's
 * text colours, and their icon opens UIWordLibrary for that entry through WordLetterClickListener.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.UIHighFrequencyWordLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单词本适配器
 * 
 */
public class WordLibraryAdapter extends BaseAdapter {

	/**
	 * Package-visible so that WordLetterClickListener can start activities from it.
	 */
	UIHighFrequencyWordLibrary activity;
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private LayoutInflater inflater;

	public WordLibraryAdapter(Context context,List<Map<String, Object>> items, UIHighFrequencyWordLibrary activity) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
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
		final WordLibraryViewHolder holder;
		if (convertView == null) {
			holder = new WordLibraryViewHolder();
			convertView = inflater.inflate(R.layout.item_word_library, null);
			convertView.setTag(holder);
			holder.content = (TextView) convertView.findViewById(R.id.item_tvContent);
			// Captured right after inflation and before any setTextColor, so a recycled row that
			// was greyed can get its normal colours back.
			holder.defaultColors = holder.content.getTextColors();
			holder.libraryIcon = (ImageView) convertView.findViewById(R.id.ivLibrary);
		} else {
			holder = (WordLibraryViewHolder) convertView.getTag();
		}
		if (items.get(position).get("color").toString().equals("no")) {
			holder.content.setTextColor(0xffa0a0a0);// 暗色
			// A listener is set on every bind in both branches, so a recycled icon never keeps the
			// previous row's listener or position.
			holder.libraryIcon.setOnClickListener(new EmptyClickListener(this));
		} else {
			holder.content.setTextColor(holder.defaultColors);
			holder.libraryIcon.setOnClickListener(new WordLetterClickListener(this, position));
		}

		holder.content.setText(items.get(position).get("content").toString());
		return convertView;
	}

	public final class WordLibraryViewHolder {
		public TextView content;
		public ImageView libraryIcon;
		public ColorStateList defaultColors;
	}

}
