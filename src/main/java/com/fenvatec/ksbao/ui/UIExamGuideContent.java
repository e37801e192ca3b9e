/*
 * Shows one guide article as HTML. The row is looked up in ContentDatabase by the "id" extra when
 * present, otherwise by the "title" keyword, and the body is read from its "Body" JSON field.
 * Display goes through ExamGuideContentHandler with message 1 rather than a direct call.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.fenvatec.ksbao.common.ContentDatabase;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import org.json.JSONObject;

/**
 * 考试指南文章正文
 */
public class UIExamGuideContent extends BaseActivity {

	private TextView contentView;

	private String content; // 正文

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_exam_guide_content);
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		contentView = (TextView) findViewById(R.id.tvExamGuideContent);

		// 列表传来id，目录只传标题
		String id = getIntent().getStringExtra("id");
		ContentDatabase guideData = (ContentDatabase) getAppContext().getService(ContentDatabase.class);
		try {
			String row = id != null ? guideData.getContentById(Long.parseLong(id)) : guideData
					.getContentByKeyword(title);
			content = new JSONObject(row).getString("Body");
		} catch (Exception e) {
			// Covers a non-numeric id and a row that can't be parsed as JSON or lacks "Body"; each
			// case gives the same fallback text.
			content = "没有找到相关内容";
		}
		new ExamGuideContentHandler(this).sendEmptyMessage(1);
	}

	final void showContent() {
		contentView.setText(Html.fromHtml(content));
	}
}
