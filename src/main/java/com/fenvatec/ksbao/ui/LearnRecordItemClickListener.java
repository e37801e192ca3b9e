/*
 * Opens a past exam from the learning record list. It shows a loading dialog, takes the clicked
 * record's start time, and hands both to ExamPaperOpenTask on BackgroundExecutor, which loads the
 * paper and closes the dialog.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.BackgroundExecutor;

/**
* 选项列表Item点击事件
*/
class LearnRecordItemClickListener implements AdapterView.OnItemClickListener {
    final UILearnRecord owner;

    LearnRecordItemClickListener(UILearnRecord owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    	final ProgressDialog progress = CommonUtils.showLoadingDialog(owner, null);
    	
        // Entries in records must be ExamPaper objects with a start time; its value in
        // milliseconds is the lookup key.
        final long time = ((ExamPaper) owner.records.get(position)).getStartTime().getTime();
        
        BackgroundExecutor.submit(new ExamPaperOpenTask(this, time, progress));
    }
}
