/*
 * Dialog button handler that resumes a saved exam by storing the paper as AppContext's current
 * paper and opening UITestPager with a restore marker in the "record" extra.
 */
package com.fenvatec.ksbao.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.ui.UITestPager;

	class RestoreExamListener implements DialogInterface.OnClickListener {
		private final Activity activity;
		private final AppContext context;
		private final ExamPaper examPaper;
		
		RestoreExamListener(Activity activity, AppContext context,
				ExamPaper examPaper) {
			this.activity = activity;
			this.context = context;
			this.examPaper = examPaper;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			intent.setClass(activity, UITestPager.class);
			intent.putExtra("record", "恢复");
			// Stored before startActivity so the paper is already in place when the new screen is
			// launched.
			context.setCurrentPaper(examPaper);
			activity.startActivity(intent);
		}

	}
