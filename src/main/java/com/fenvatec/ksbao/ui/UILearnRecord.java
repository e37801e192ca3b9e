/*
 * Lists locally stored practice records for a logged-in user; otherwise it shows a prompt text and
 * an error image. onCreate fetches PracticeModel, binds the views and then either loads the
 * records or shows the prompt. onResume repeats the same check, so the list is rebuilt from local
 * storage each time the screen returns, and a login made elsewhere takes effect. Item taps and
 * long presses go to listener objects built with this activity, and records and recordService are
 * package-visible.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.LearnRecordAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.util.List;

public class UILearnRecord extends BaseActivity
{
    private TextView promptText;
    private ImageView errorLogo;
    private ListView recordList;
    PracticeModel recordService;
    private LearnRecordAdapter recordAdapter;
    List<ExamPaper> records;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_learn_record);
        // IOC容器初始化
        recordService = (PracticeModel) getAppContext().getService(PracticeModel.class);
        bindViews();
        if (getAppContext().getSessionState().isLoggedIn())
        {
            loadRecords();
        }
        else
        {
            recordList.setVisibility(View.GONE);
            promptText.setVisibility(View.VISIBLE);
            errorLogo.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		if (getAppContext().getSessionState().isLoggedIn()) {
            loadRecords();
        }
        else
        {
            recordList.setVisibility(View.GONE);
            promptText.setVisibility(View.VISIBLE);
            errorLogo.setVisibility(View.VISIBLE);
        }
	}

    final void loadRecords()
    {
        // A new adapter wraps the result on every call, even a null or empty list. Only a list
        // with at least one record shows the ListView; null or size 0 show the prompt and logo
        // instead.
        records = recordService.listLocalRecords();
        recordAdapter = new LearnRecordAdapter(this, records);
        recordList.setAdapter(recordAdapter);
        if (records != null && records.size() > 0)
        {
        	System.out.println("kjrewpeor");
            recordList.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.GONE);
            errorLogo.setVisibility(View.GONE);
        }
        else
        {
        	System.out.println("sdfssdfals;jdf");
            recordList.setVisibility(View.GONE);
            promptText.setVisibility(View.VISIBLE);
            errorLogo.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews()
    {
        // The views are bound before any visibility change, because both branches in onCreate and
        // onResume use them.
        promptText = (TextView) findViewById(R.id.prompt);
        errorLogo = (ImageView) findViewById(R.id.error_logo);
        recordList = (ListView) findViewById(R.id.lv_record);
        // 绑定事件
        recordList.setOnItemClickListener(new LearnRecordItemClickListener(this));
        // 绑定长按事件
        recordList.setOnItemLongClickListener(new LearnRecordLongClickListener(this));

    }
}
