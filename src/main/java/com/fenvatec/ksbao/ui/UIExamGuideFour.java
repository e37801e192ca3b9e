/*
 * Lists guide entries from TopicPresenter.queryItems in a SimpleAdapter that shows each map's
 * "title". The "id" extra chooses the entries, and the second argument is true only when no id was
 * passed. Taps go to ExamGuideFourItemClickListener.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvatec.ksbao.api.TopicPresenter;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/**
 * 考试指南的一级目录（有"id"时为该条目的下级）
 */
public class UIExamGuideFour extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_exam_guide_four);
		setTitle(getString(R.string.home_exam_guide));
		String id = getIntent().getStringExtra("id");
		TopicPresenter presenter = (TopicPresenter) getAppContext().getService(TopicPresenter.class);
		ListView list = (ListView) findViewById(R.id.lvExamGuideFour);
		list.setAdapter(new SimpleAdapter(this, presenter.queryItems(id, id == null),
				R.layout.item_exam_guide, new String[] { "title" }, new int[] { R.id.textView1 }));
		list.setOnItemClickListener(new ExamGuideFourItemClickListener(this));
	}
}
