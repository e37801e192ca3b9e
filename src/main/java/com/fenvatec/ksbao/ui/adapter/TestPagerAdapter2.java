/*
 * Builds one pager page per question of an exam paper, each with a scrollable group description
 * and, for A3Test questions, the front-title material, both rendered as rich text. Pages are
 * inflated fresh in instantiateItem and kept in viewCache by position, and destroyItem removes the
 * cached view for that position from the container. Each page's ScrollView reports touches through
 * ScrollTouchListener, which writes touchY on this adapter.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.common.RichTextHelper;
import com.fenvatec.ksbao.siliuji.R;

import java.util.HashMap;
import java.util.Map;

public class TestPagerAdapter2 extends PagerAdapter {
	private Context context;
	private ExamPaper paper;
	private LayoutInflater inflater;

	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> viewCache = new HashMap<>();
	/**
	 * Holds the holder of the page instantiated last, which may be a neighbouring page rather than
	 * the one on screen.
	 */
	private TestPagerViewHolder currentHolder = null;
	/**
	 * Grows each time a first-in-group page is instantiated, so a page that is built again after
	 * being destroyed is counted again.
	 */
	private int descriptionCount;
	float touchY;

	public TestPagerAdapter2(Context context, ExamPaper paper) {
		this.context = context;
		this.paper = paper;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 页数
	@Override
	public int getCount() {
		return paper.getQuestions().size();
	}

	public View getCachedView(int position) {
		return viewCache.get(position);
	}

	// 移除页面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(getCachedView(position));
	}

	// 创建页面
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Question question = paper.getQuestions().get(position);
		View view = getCachedView(position);

		// A new view is inflated on every call, and below it replaces any cached view for this
		// position in viewCache.
		view = inflater.inflate(R.layout.item_test_pager_sub_topic, null);
		currentHolder = new TestPagerViewHolder();
		currentHolder.scrollView = (ScrollView) view
				.findViewById(R.id.itemTestPagerSubTopic_scrollView);
		currentHolder.description = (TextView) view
				.findViewById(R.id.itemTestPagerSubTopic_tvDescription);
		currentHolder.makings = (TextView) view
				.findViewById(R.id.itemTestPagerSubTopic_tvMakings);
		currentHolder.scrollView.setOnTouchListener(new ScrollTouchListener(
				this));

		if (question.isFirstInGroup()) {
			descriptionCount++;
			currentHolder.description.setText(question.getDescription());
			RichTextHelper.renderText(context, currentHolder.description, true);
		} else {
			// Only the first question of a group shows the description; the others hide it.
			currentHolder.description.setVisibility(View.GONE);
		}

		// The type match ignores case here, so both "A3TEST" and "A3Test" show the material.
		if (question.getType().equalsIgnoreCase("A3Test")) {
			currentHolder.makings.setVisibility(View.VISIBLE);
			currentHolder.makings.setText(question.getFrontTitle());
			RichTextHelper.renderText(context, currentHolder.makings, true);
		}

		viewCache.put(position, view);
		container.addView(view);
		return view;
	}

	// 判断页面是否对应该对象
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	public String getMakings(int position) {
		return this.paper.getQuestions().get(position).getFrontTitle();
	}

	public String getQuestionType(int position) {
		return this.paper.getQuestions().get(position).getType();
	}

	public final class TestPagerViewHolder {
		public ScrollView scrollView;
		public TextView description;
		public TextView makings;
	}
}
