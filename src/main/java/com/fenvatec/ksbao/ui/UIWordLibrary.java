/*
 * Lists words from the local word database in a paged ViewPager. The "ZM" intent extra picks the
 * query: "NoRememberNumber" loads all words, "RememberNumber" the forgotten ones, and any other
 * value is passed to searchWords as a search term. Each cursor row becomes a map in words. That
 * one list is shared by the Pager object and by WordPagerAdapter, and page changes go to
 * WordLibraryPageListener.
 */
package com.fenvatec.ksbao.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Pager;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.common.WordDatabase;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.WordPagerAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIWordLibrary extends BaseActivity {
	private TextView pageText; // 分页文本

	private ViewPager pager; // 分页容器

	private ExamPaper pagingParams;

	// 单词列表
	private List<Map<String, Object>> words = new ArrayList<Map<String, Object>>();

	// 分页对象
	private Pager pagingAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_word_library_list);
		// 检查SD卡
		if (!CommonUtils.checkSdCard(this)) {

			// When the SD card check fails, nothing is loaded and the pager gets no adapter.
			return;
		}
		loadWords();
		setupPager();
		this.onSetupEmpty();
	}

	// 加载数据
	private void loadWords() {
		pageText = (TextView) this.findViewById(R.id.text_page);

		pager = (ViewPager) this.findViewById(R.id.pagerTankingSub_lvTests);
		WordDatabase wd = new WordDatabase(UIWordLibrary.this);
		Cursor cursor = null;
		try {
			String ZM = getIntent().getStringExtra("ZM");

			// A missing "ZM" extra makes ZM null; the exception is caught below and words stays
			// empty.
			if (ZM.equals("NoRememberNumber")) {
				cursor = wd.getAllWords();
			} else if (ZM.equals("RememberNumber")) {
				cursor = wd.getForgottenWords();
			} else {
				cursor = wd.searchWords(ZM);
			}

			// Every column, IsRemember included, is copied as a string under a key equal to its
			// column name.
			while (cursor.moveToNext()) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("wordid", cursor.getString(cursor
						.getColumnIndex("wordid")));
				item.put("word",
						cursor.getString(cursor.getColumnIndex("word")));
				item.put("phonetic", cursor.getString(cursor
						.getColumnIndex("phonetic")));
				item.put("explain", cursor.getString(cursor
						.getColumnIndex("explain")));
				item.put("sound",
						cursor.getString(cursor.getColumnIndex("sound")));
				item.put("IsRemember", cursor.getString(cursor
						.getColumnIndex("IsRemember")));

				words.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, so it is released even when reading a row throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// 定位到某页
	void gotoPage(int page) {

		// pagingAdapter is created only in setupPager, so this must not be called before it.
		pagingAdapter.setPage(page);
	}

	// 初始化分页
	private void setupPager() {
		// 初始化分页
		pagingAdapter = new Pager(1, 10, words);
		// The Pager is set to page 1 before the adapter is attached, so the first page is ready
		// when the ViewPager first asks for views.
		this.gotoPage(1);

		WordPagerAdapter pagerAdapter = new WordPagerAdapter(this, words,
				pagingAdapter);

		// 添加viewPager
		pager.setAdapter(pagerAdapter);

		// 设置页面切换事件
		pager.setOnPageChangeListener(new WordLibraryPageListener(this));
	}

	private void onSetupEmpty() {
	}

}
