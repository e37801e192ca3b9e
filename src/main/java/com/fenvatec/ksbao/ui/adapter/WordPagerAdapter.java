/*
 * Shows a word list across ViewPager pages. Each page is a ListView whose WordListAdapter covers
 * one pageSize slice of the words, and destroyed pages are simply removed from the container.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvatec.ksbao.bean.Pager;

import java.util.List;
import java.util.Map;

/**
 * 单词库分页，每页一个单词列表
 */
public class WordPagerAdapter extends PagerAdapter {

	private Context context;
	private List<Map<String, Object>> words;
	private Pager pager;

	public WordPagerAdapter(Context context, List<Map<String, Object>> words, Pager pager) {
		this.context = context;
		this.words = words;
		this.pager = pager;
	}

	@Override
	public int getCount() {
		return pager.getTotalPages();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 第position页的单词
		int from = position * pager.getPageSize();
		int to = Math.min(from + pager.getPageSize(), words.size());
		ListView list = new ListView(context);
		// subList is a view of words, not a copy, so each page reads the shared list; with
		// pageSize 20 and 45 words, page 2 covers indices 40 to 45.
		list.setAdapter(new WordListAdapter(context, words.subList(from, to)));
		container.addView(list);
		return list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
