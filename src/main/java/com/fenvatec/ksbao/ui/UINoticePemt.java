/*
 * Steps through the logged-in user's notices one at a time, starting at index 0 and showing each
 * label and indented text. The next and close buttons hand off to their listener objects, and the
 * next button is hidden on the last notice.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.AnswerItem;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.util.List;

/**
 *  通知确认界面
 */
public class UINoticePemt extends BaseActivity {
	private TextView serialView; // 编号显示控件
	private TextView contentView; // 内容控件
	private Button nextButton; // 下一页按钮
	private Button closeButton; // 关闭按钮

	int index;

	List<AnswerItem> notices; // 通知列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class already sees it false while its onCreate
		// runs.
		checkNotice = false;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_notice_prompt);

		this.initViews();// 初始化控件
		this.showNotice();// 显示通知

	}

	private void initViews() {
		this.notices = this.getAppContext().getSessionState().getUserInfo().getNotices();// 获取通知内容
		this.index = 0;// 列表偏移量
		this.serialView = (TextView) this.findViewById(R.id.notice_tvSerial);
		this.contentView = (TextView) this.findViewById(R.id.notice_tvContent);
		this.nextButton = (Button) this.findViewById(R.id.btnNext);
		this.nextButton.setOnClickListener(new NextNoticeClickListener(this));
		this.closeButton = (Button) this.findViewById(R.id.btnClose);
		this.closeButton.setOnClickListener(new ConfirmNoticeClickListener(
						this));
	}

	final void showNotice() {
		// Expects a non-empty list, because an empty one makes get(0) throw. Once hidden, the next
		// button is not shown again here.
		this.serialView.setText(this.notices.get(index).getLabel());
		this.contentView.setText("    " + this.notices.get(index).getText());
		if (this.index == this.notices.size() - 1) {
			this.nextButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 屏幕触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		// Returning true marks every touch that reaches the activity as handled.
		return true;
	}

}
