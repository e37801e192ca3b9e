/*
 * Shows the chapter mode screen. onCreate loads the ui_select_chapter layout, and initViews looks
 * up the three buttons and attaches one click listener to all of them.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UISelectChapter extends BaseActivity {

	private Button chapterPracticeButton;
	private Button quickPracticeButton;
	private Button chapterTestButton;
	
	/**
	 * This listener dispatches on the clicked view's id: chapter practice opens UIChapterExe and
	 * quick practice opens UIChapterQuickExercises. The chapter-test id and any other id do
	 * nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		public void onClick(View v) 
		{
			switch (v.getId()) {
			case R.id.select_chapter_btnChapterPractice:
				Intent intent1 = new Intent(UISelectChapter.this,UIChapterExe.class);
				startActivity(intent1);
				break;
			case R.id.select_chapter_btnChapterTest:
				break;
			case R.id.select_chapter_btnQuickPractice:
				Intent intent = new Intent(UISelectChapter.this,UIChapterQuickExercises.class);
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

	        setContentView(R.layout.ui_select_chapter);
	        
	        initViews();
	        
	  }

	private void initViews()
	{
		chapterPracticeButton = (Button) findViewById(R.id.select_chapter_btnChapterPractice);
		quickPracticeButton = (Button) findViewById(R.id.select_chapter_btnQuickPractice);
		chapterTestButton = (Button) findViewById(R.id.select_chapter_btnChapterTest);
		// 三个按钮都交给更完整的 ChapterSelectClickListener
		clickListener = new ChapterSelectClickListener(this);
		
		// All three buttons share the single listener instance assigned just above.
		chapterTestButton.setOnClickListener(clickListener);
		quickPracticeButton.setOnClickListener(clickListener);
		chapterPracticeButton.setOnClickListener(clickListener);
	}
}
