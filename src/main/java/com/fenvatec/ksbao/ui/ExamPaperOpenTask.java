/*
 * Loads an exam paper by its start time and opens it in UITestPager in browse mode, then closes
 * the loading dialog that LearnRecordItemClickListener showed; it runs through BackgroundExecutor.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;

class ExamPaperOpenTask implements Runnable {
	final LearnRecordItemClickListener owner;
    private final long time;
	private final ProgressDialog progress;

	ExamPaperOpenTask(LearnRecordItemClickListener owner, long time, ProgressDialog progress) {
        this.owner = owner;
        this.time = time;
        this.progress = progress;
    }
    
    @Override
    public void run() {
        ExamPaper paper = owner.owner.recordService.getPaperByTime(time);
        
        // Reuses the activity's own intent, so any extras it already carries also reach
        // UITestPager.
        Intent intent = owner.owner.getIntent();
        intent.setClass(owner.owner, UITestPager.class);
        intent.putExtra("examPaper", paper);
        intent.putExtra("examMode", ExamMode.Browse);
        
        owner.owner.startActivity(intent);
        progress.dismiss();
    }

}
