/*
 * Splits the question list of a Pager into pages of pageSize questions. Each page is a ListView
 * driven by a TestBrowseAdapter over a fresh ExamPaper that holds only that page's questions. Live
 * pages stay in pages until destroyItem drops them, so refresh can redraw every open list and then
 * notify the ViewPager.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Pager;
import com.fenvatec.ksbao.bean.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页浏览试题：每页一个列表，显示该页的题目和答案
 */
public class QuickExercisePagerAdapter extends PagerAdapter {

	private Activity activity;
	private Pager pager;
	private String title;
	// 已建好的页面，refresh 时刷新
	private List<ListView> pages = new ArrayList<ListView>();

	public QuickExercisePagerAdapter(Activity activity, Pager pager, String title) {
		this.activity = activity;
		this.pager = pager;
		this.title = title;
	}

	/**
	 * 重新绘制已打开的页面，并通知 ViewPager
	 */
	public void refresh() {
		for (ListView page : pages) {
			((TestBrowseAdapter) page.getAdapter()).notifyDataSetChanged();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pager.getTotalPages();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return title;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 第 position 页的题目，页码从1开始编号
		List<?> items = pager.getItems();
		// For page index 2 with pageSize 10 and 25 items, from is 20 and to is min(30, 25) = 25,
		// so the last page holds 5 questions.
		int from = position * pager.getPageSize();
		int to = Math.min(from + pager.getPageSize(), items.size());
		ExamPaper paper = new ExamPaper();
		for (int i = from; i < to; i++) {
			// Items are cast to Question, so the Pager must hold only questions.
			paper.getQuestions().add((Question) items.get(i));
		}
		ListView page = new ListView(activity);
		page.setAdapter(new TestBrowseAdapter(paper, activity, position + 1, pager.getPageSize()));
		container.addView(page);
		pages.add(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		pages.remove(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
