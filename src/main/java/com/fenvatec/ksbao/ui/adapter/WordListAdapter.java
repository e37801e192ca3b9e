/*
 * Lists words from maps keyed "word", "phonetic", "explain", "sound" and "wordid", showing the
 * word, its decoded phonetic text and its explanation. Each bind attaches a
 * PronunciationClickListener to the sound icon and a WordMemoryClickListener to the whole row,
 * both carrying the current position. decodeHtmlEntities turns hex character references in the
 * phonetic text into characters.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单词库适配器
 * 
 */
public class WordListAdapter extends BaseAdapter {

	/**
	 * Package-visible so that the click listeners can read the "sound" and "wordid" values.
	 */
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	Context context;
	private LayoutInflater inflater;

	public WordListAdapter(Context context,List<Map<String, Object>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WordListViewHolder holder;

		if (convertView == null) {
			holder = new WordListViewHolder();
			convertView = inflater.inflate(R.layout.item_word_librarylist, null);
			holder.word = (TextView) convertView.findViewById(R.id.tvTheWord);
			holder.phonetic = (TextView) convertView.findViewById(R.id.tvBritishPronunciation);
			holder.explain = (TextView) convertView.findViewById(R.id.tvExplain);
			holder.britishSoundIcon = (ImageView) convertView.findViewById(R.id.ivBritishPronunciation);
			convertView.setTag(holder);
		} else {
			holder = (WordListViewHolder) convertView.getTag();
		}
		
		holder.word.setText(items.get(position).get("word").toString());
		try {
			// Bad hex throws and is caught here, and the phonetic text is then cleared.
			String phonetic = decodeHtmlEntities(items.get(position).get("phonetic").toString());
			holder.phonetic.setText(phonetic);
		} catch (Exception e) {
			e.printStackTrace();
			holder.phonetic.setText("");
		}
		holder.explain.setText(items.get(position).get("explain").toString());
		holder.britishSoundIcon.setOnClickListener(new PronunciationClickListener(
				this, position));

		convertView.setOnClickListener(new WordMemoryClickListener(
				this, position));
		return convertView;
	}
	
	/**
	 * Turns "&#x0259;" into "ə". Every ";" is removed, not only entity ends, and each escape takes
	 * exactly four hex digits.
	 */
	public static String decodeHtmlEntities(String str) {
		// Each "&#x" becomes a backslash followed by u, so hex references and any literal
		// backslash-u already in the input are then handled the same way.
		str = str.replaceAll("&#x", "\\\\u").toString().replace(";", "");
		int pos = 0;
		int anchor = 0;
		StringBuilder builder = new StringBuilder();
		while ((pos = str.indexOf("\\u", anchor)) != -1) {
			builder.append(str.substring(anchor, pos));
			// At least four characters must follow the two-character marker: for "ab", the marker
			// and "0259", pos is 2 and pos+5 = 7 < 8, so "0259" is parsed and anchor moves to 8.
			if (pos+5 < str.length()) {
				builder.append((char)Integer.parseInt(
						str.substring(pos+2, anchor = pos+6), 16));
			} else {
				// 末尾不足四位，原样保留
				anchor = pos;
				break;
			}
		}
		// Copies whatever follows the last parsed escape, or the whole string when no marker was
		// found.
		builder.append(str.substring(anchor));
		return builder.toString();
	}

	public final class WordListViewHolder {
		public TextView word;
		public TextView phonetic;
		public TextView explain;
		public ImageView britishSoundIcon;
		public TextView extraText;
		public ImageView extraIcon;
	}
}
