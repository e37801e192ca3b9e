/*
 * Shows a translucent prompt with a question range and the passed-in hint or analysis text, and
 * closes itself. The content comes from the "content", "many" and "sum" intent extras. A
 * "night_mode" app property of "true" switches the background. A timer task is scheduled for 5
 * seconds, and a press that reaches the activity finishes it at once.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.util.TimerManager;

public class UITopicprompt extends BaseActivity{
	private View layout;
	private TextView tvIndex;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.hideTitle = false;
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.ui_topic_prompt);
		// 获得布局文件View
		layout = (LinearLayout) findViewById(R.id.layout);
		// 设置窗口透明度
		layout.getBackground().setAlpha(220);

		// 题面解析提示里的题号
		tvIndex = (TextView) findViewById(R.id.textView1);
		// 题面解析提示里的解析内容
		tvContent = (TextView) findViewById(R.id.textView2);

		Intent intent = getIntent();
		// 从考试或练习中传值进来的考点或解析
		String content = intent.getStringExtra("content");
		// 传值进来的当前题号
		int many = intent.getIntExtra("many", 0);
		// 传值进来的题目总数
		int sum = intent.getIntExtra("sum", 0);
		// 设置题号
		tvIndex.setText("（" + String.valueOf(many + 1) + "-" + String.valueOf(sum + many) + "）题");
		// 设置解析或考点
		tvContent.setText(content);
		
		//夜间模式
		String nightMode = getAppContext().getProperty("night_mode");
		// A missing property counts as day mode; any casing of "true" turns night mode on.
		boolean isNight = nightMode == null ? false : nightMode.equalsIgnoreCase("true");
		if (isNight) {
			layout.setBackgroundResource(R.drawable.topcpmint_night);
		}
		scheduleDismiss();
	}
	
	Runnable dismissTask;
	/**
	 * 通过任务调度来实现提示信息框5s后自动销毁
	 */
	public void scheduleDismiss() {
		this.dismissTask = new TopicPromptFinisher(this);
		// Delay is in milliseconds; the task is kept in dismissTask.
		TimerManager.scheduleOnce(this.dismissTask, 5000);//5s后销毁题面解析对话框
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN finishes the screen, so one tap that no view consumes closes it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			finish();
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutsideWindow(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		// The window bounds are widened by the scaled touch slop on every side: with slop 16 and
		// width 480, x = -20 is outside while x = 490 is still inside.
		if (x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop) {
			return true;
		} else {
			return false;
		}
	}

}
