/*
 * Shows the exam choice screen. onCreate loads ui_select_exam, and initViews attaches a
 * SimulationExamClickListener to the simulation exam button.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UISelectExam extends BaseActivity {

	private Button examButton;
	private Button simulationExamButton;
	
	
	/**
	 * This listener opens UITestPager for the simulation exam button id and ignores every other
	 * view.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			switch (v.getId()) {
			case R.id.select_exam_btnSimulationExam:
				Intent intent = new Intent(UISelectExam.this,UITestPager.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	 @Override
	   protected void onCreate(Bundle savedInstanceState) 
	  {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.ui_select_exam);
	        
	        initViews();
	  }

	private void initViews()
	{
		simulationExamButton = (Button) findViewById(R.id.select_exam_btnSimulationExam);
		// 模拟考试先检查试用，再进入考试设置
		clickListener = new SimulationExamClickListener(this);
		
		simulationExamButton.setOnClickListener(clickListener);
	}
}
