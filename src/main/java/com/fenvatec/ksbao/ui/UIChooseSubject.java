/*
 * Lets the user pick one of two subjects, records the choice in app properties and the session,
 * then opens the subject center.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UIChooseSubject extends BaseActivity {
	
	private LinearLayout cet4Layout;
	private LinearLayout cet6Layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The inherited checkSession flag is cleared for this screen.
		checkSession = false;
		// Must come before setContentView, because Android accepts window features only before
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_choose_subject);// 设置页面
		bindViews();
	}
	
	private void bindViews(){
		
		cet4Layout = (LinearLayout)findViewById(R.id.lineayCET4);
		cet4Layout.setOnClickListener(new ChooseCet4Listener(this));
		cet6Layout = (LinearLayout)findViewById(R.id.lineayCET6);
		cet6Layout.setOnClickListener(new ChooseCet6Listener(this));
	}
	
	/**
	 * Both layouts' listeners can call this with their own names; the category English name is
	 * always reset to empty.
	 */
	final void chooseSubject(String subjectName, String eName) {
		
		getAppContext().setProperty("subject_name", subjectName);
		getAppContext().setProperty("subject_ename", eName);
		getAppContext().setProperty("cate_ename", "");
		PracticeRecord subjectInfo = new PracticeRecord(); 
		subjectInfo.setName(subjectName);
		subjectInfo.setSubjectEnglishName(eName);
		subjectInfo.setSeriesEnglishName("");
		Intent intent = new Intent();
		intent.setClass(UIChooseSubject.this, UISubjectCenter.class);
		intent.putExtra("subject", subjectInfo);
		subjectInfo.setAnswered(true);
		// A session is created when none exists so setSubjectInfo has a target.
		if (getAppContext().getSessionState() == null) {
			
			getAppContext().setSessionState(new SessionState());
		}
		getAppContext().getSessionState().setSubjectInfo(subjectInfo);
		startActivity(intent);
		// Finishing removes the chooser, so back from the subject center does not return here.
		finish();
	}
}
