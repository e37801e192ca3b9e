/*
 * Lists the logged-in user's notices from the session, or shows an empty message with a logo when
 * there are none.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.NoticeAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/**
 * 通知界面
 */
public class UINotice extends BaseActivity {

	private TextView emptyTextView; // 空消息显示控件
	private ImageView errorLogo; // 空消息ImageView背景
	private ListView noticeListView; // 通知列表控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_notice);

		this.setTitleText();
		this.loadNotices();// 加载通知

	}

	private void loadNotices() {
		this.noticeListView = (ListView) this.findViewById(R.id.notice_listView1);
		this.emptyTextView = (TextView) this.findViewById(R.id.notice_textView);
		errorLogo = (ImageView) this.findViewById(R.id.error_logo);
		// 获取登陆用户提醒消息
		if (!this.getAppContext().getSessionState().getUserInfo().getNotices().isEmpty()) {
			// The adapter is built from the session user's notices. After either branch, only one
			// of the list or the empty text with logo is visible.
			this.noticeListView.setAdapter(new NoticeAdapter(this, this.getAppContext().getSessionState()
					.getUserInfo().getNotices()));
			this.noticeListView.setVisibility(View.VISIBLE);
			this.emptyTextView.setVisibility(View.GONE);
			errorLogo.setVisibility(View.GONE);
		} else {
			// 消息空
			this.noticeListView.setVisibility(View.GONE);
			this.emptyTextView.setVisibility(View.VISIBLE);
			errorLogo.setVisibility(View.VISIBLE);
		}
	}

	// 设置Title的值
	private void setTitleText() {
		TextView title = this.getTitleView();
		// Clearing first makes the title exactly the appended text.
		title.setText("");
		title.append("通知");
	}

}
