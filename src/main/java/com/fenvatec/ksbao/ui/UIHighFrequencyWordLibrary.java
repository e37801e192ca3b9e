/*
 * Builds the letter index of the high-frequency word book. For each letter A to Z it asks
 * WordDatabase whether any word exists under that letter, then hands the 26 rows to
 * WordLibraryAdapter. Each row map holds the letter under "content" and "yes" or "no" under
 * "color".
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.fenvatec.ksbao.common.WordDatabase;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.WordLibraryAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高频词汇单词本：按首字母索引，没有单词的字母置灰
 */
public class UIHighFrequencyWordLibrary extends BaseActivity {

	private ListView letterList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_high_frequency_word_library);
		letterList = (ListView) findViewById(R.id.lvWordLibrary);

		WordDatabase wordDao = new WordDatabase(this);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// One synchronous hasWord lookup runs per letter, in alphabetical order, so a row's
		// position equals its letter minus 'A' (for example, 'C' is row 2).
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("content", String.valueOf(letter));
			// "no"：该字母下没有单词
			item.put("color", wordDao.hasWord(String.valueOf(letter)) ? "yes" : "no");
			items.add(item);
		}
		letterList.setAdapter(new WordLibraryAdapter(this, items, this));
	}
}
