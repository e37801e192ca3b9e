/*
 * Shows the result of a finished test paper and records its summary. onCreate takes the paper from
 * the "examPaper" intent extra, or else the app context's current paper. It then fills the
 * pass/fail styling and counts, and builds a summary string. That summary is stored on the paper
 * and pushed to any open chapter screens found through ServiceLocator. For a logged-in user it is
 * also saved as a local record. A touch or the back key leaves this screen and either puts the
 * open UITestPager into redo mode or removes it from ServiceLocator, depending on the paper's mode
 * and the "subjectsName" extra.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.io.IOException;

/** 
 * @ClassName: UITestResult 
 * @Description: 测试结果页面
 */
public class UITestResult extends BaseActivity {

	private RelativeLayout layoutTop;
	
	private RelativeLayout layoutBottom;
	
	/** 当前试卷 */
	ExamPaper examPaper;
	
	/**
	 * Fetched from the app context in onCreate and used only by showSummary to save the record.
	 */
	private PracticeModel historyRepository;

	private final static String TAG = UITestResult.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle = false;
		super.onCreate(savedInstanceState);
		// Android only accepts requestWindowFeature before setContentView, so these two calls must
		// stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ui_test_resultnew2);
		historyRepository = (PracticeModel) getAppContext().getService(PracticeModel.class);
		
		// The extra wins when present; every later step reads examPaper without a null check, so
		// one of the two sources must supply a paper.
		examPaper = (ExamPaper) this.getIntent().getSerializableExtra("examPaper");
		if (examPaper == null) {
			examPaper = this.getAppContext().getCurrentExamPaper();
		}
		showCounts(); // 结果摘要
		bindQuit();
		// 本次练习总结，保存历史记录
		showSummary();
	}

	/**
	 * Builds the same counts as showCounts and turns them into one summary line. The line is
	 * stored on the paper and passed to the chapter screens under the paper's id.
	 */
	private void showSummary() {
		int allRight = examPaper.getCorrectQuestions().size();		
		int allDo = examPaper.getAnsweredQuestions().size();
		int wrongCount = examPaper.getWrongQuestions().size();
		StringBuffer summaryBuff = new StringBuffer();
		// The question count is the paper's number of questions. Example: 20 questions, 15
		// answered, 12 right and 3 wrong gives "共20题（已答：15题，正确率：80%）".
		summaryBuff.append("共")
		.append(examPaper.getQuestions().size())
		.append("题（已答：")
		.append(allDo)
		.append("题，正确率：")
		.append(correctRate(allRight, wrongCount))
		.append("%）");
		examPaper.setSummary(summaryBuff.toString());
		// getActivity gives null when that screen is not registered, so each update below is
		// skipped for a screen that is not open.
		UIChapterCategory subjectCenter = (UIChapterCategory) ServiceLocator.getInstance().getActivity(UIChapterCategory.class);
		UIChapterListView chapterView = (UIChapterListView) ServiceLocator.getInstance().getActivity(UIChapterListView.class);
		if (subjectCenter != null) {
			subjectCenter.setChapterName(examPaper.getId(), summaryBuff.toString());
		}
		if (chapterView != null) {
			chapterView.updateChapterName(examPaper.getId(), summaryBuff.toString());
		}
		
		// The record is saved only for a logged-in session; an IOException is logged and the
		// result screen stays usable.
		if (this.getAppContext().getSessionState().isLoggedIn()) {		
			try {
				long id = historyRepository.saveLocalWrong(examPaper);
				Log.i(TAG, "保存历史记录：" + id);
			} catch (IOException e) {
				Log.e(TAG, "保存历史记录失败", e);
			}
		}
	}
	
	private void bindQuit() {
		this.findViewById(R.id.ivQuit).setOnClickListener(quitListener);
	}

	/**
	 * Created along with the activity, so it already exists when bindQuit attaches it to the quit
	 * icon.
	 */
	View.OnClickListener quitListener = new ResultClick(this);

	private void showCounts() {
		int allRight = examPaper.getCorrectQuestions().size();		
		int wrongCount = examPaper.getWrongQuestions().size();
		int allDo = examPaper.getAnsweredQuestions().size();
		// The pass/fail style uses the same rate as the displayed percentage, so the two always
		// agree.
		showResultStyle(isPassing(correctRate(allRight, wrongCount)));
		showTotal(examPaper.getQuestions().size());
				
		showAlreadyDone(allDo);
		showRight(allRight);
		showWrong(wrongCount);
		showCorrectRate(correctRate(allRight, wrongCount));
		Log.i(TAG, "Test right:" + allRight + " wrong:" + wrongCount);
	}


	/**
	 * Left-pads a single character with "0", so "7" becomes "07"; strings of any other length come
	 * back unchanged.
	 */
	private String padTwoDigits(String time) {
		if (time.length() == 1) {
			time = "0" + time;
		}

		return time;
	}



	/**
	 * 正确率计算
	 * 
	 * @param allRight
	 *            答对的题数
	 * @param allDo
	 *            答错的题数
	 * @return 正确率
	 */
	public int correctRate(int allRight, int allDo) {
		// The rate is taken over answered questions, right plus wrong, not over the paper's total;
		// both zero gives 0 instead of dividing by zero.
		int rate = 0;
		if (allRight + allDo != 0) {
			// The cast truncates: 12 right and 3 wrong gives 80, and 2 right and 1 wrong gives
			// 66.66…, shown as 66.
			rate = (int) ((allRight / Double.valueOf(allRight + allDo)) * 100);
		}
		return rate;
	}
	
	/**
	 * 是否通过，60分及格
	 * </p>
	 * @param rate
	 * @return
	 */
	public boolean isPassing(int rate) {
		// The boundary counts as a pass: 60 passes, 59 fails.
		return rate >= 60;
	}

	/**
	 * 考试时长
	 */
	private void setTimeText(String timeText) {
		TextView tv = (TextView) findViewById(R.id.tvEaxmTime);
		tv.setText(timeText);
	}

	/**
	 * 显示及格页面还是不及格页面
	 * </p>
	 * @param isPass
	 */
	public void showResultStyle(boolean isPass) {
		ImageView iv = (ImageView) findViewById(R.id.ivPhone2);
		LinearLayout lay = (LinearLayout) findViewById(R.id.linelyPass);
		// Setting a click listener makes the panel clickable, so taps on it are consumed by the
		// view and do not reach this activity's onTouchEvent.
		lay.setOnClickListener(new ResultNoopClick(this));
		ImageView ivQuit = (ImageView) findViewById(R.id.ivQuit);
		// A pass changes only the icon; a fail also swaps the quit image and the panel background.
		if (isPass) {
			iv.setBackgroundResource(R.drawable.test_true);
		} else {
			ivQuit.setImageResource(R.drawable.iv_quitfalse);
			lay.setBackgroundResource(R.drawable.resoultfalse);
			iv.setBackgroundResource(R.drawable.test_false);
		}
		
	}
	
	/**
	 * 显示 总题数
	 * 
	 * @param total
	 */
	public void showTotal(int total) {
		TextView simulation_test_result_tvTotal = (TextView) findViewById(R.id.simulation_test_result_tvTotal);
		simulation_test_result_tvTotal.setText(String.format("总题数：%s题", total));
	}

	/**
	 * 显示做题数
	 * 
	 * @param alreadyDo
	 */
	public void showAlreadyDone(int alreadyDo) {
		TextView simulation_test_result_tvAlreadyDo = (TextView) findViewById(R.id.simulation_test_result_tvAlreadyDo);
		simulation_test_result_tvAlreadyDo.setText(String.format("本次答题数量：%s题", alreadyDo));
	}

	/**
	 * 显示做对题数
	 * 
	 * @param right
	 */
	public void showRight(int right) {
		TextView simulation_test_result_tvRight = (TextView) findViewById(R.id.simulation_test_result_tvRight);
		simulation_test_result_tvRight.setText(String.format("答   对：%s题", right));
	}

	/**
	 * 显示做错题数 
	 * 此处不需要显示做错数，默认不要做错数
	 * </p>
	 * @param wrong
	 */
	public void showWrong(int wrong) {
	}

	/**
	 * 显示正确率
	 * 
	 * @param correctRate
	 */
	public void showCorrectRate(int correctRate) {
		TextView simulation_test_result_tvCorrectRate = (TextView) findViewById(R.id.simulation_test_result_tvCorrectRate);
		simulation_test_result_tvCorrectRate.setText("正确率："+correctRate + "%");
		simulation_test_result_tvCorrectRate.setVisibility(View.VISIBLE);
	}

	/**
	 * Any touch that no view consumes leaves this screen; the return value is false in every
	 * branch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//进入考试重做页面
		if (this.examPaper
				.getQuestionSet() == ExamMode.Examination) {
			UITestPager ui  = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
			// In Examination and Exercise modes a UITestPager must still be registered with
			// ServiceLocator, because ui is used without a null check.
			ui.switchToRedo();
			this.finish();
		} else if (this.examPaper.getQuestionSet() == ExamMode.Exercise) {
			UITestPager ui  = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
			ui.switchToRedo();
			this.finish();
		} else {
			this.finish();
			// In other modes the test pager is not reused, so its ServiceLocator entry is dropped
			// after finishing.
			ServiceLocator.getInstance().remove(UITestPager.class);
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		// 响应按键事件
		{
			Intent intent = getIntent();
			// StringBuilder.append writes "null" for a missing extra, so the equals below never
			// runs on null; a missing name takes the else branch.
			String subjectsName = new StringBuilder().append(intent.getStringExtra("subjectsName")).toString();
			// For chapter practice only Examination mode returns to redo; elsewhere any mode
			// returns to redo.
			if (subjectsName.equals("章节练习")) {
				if (this.examPaper
						.getQuestionSet() == ExamMode.Examination) {
					UITestPager ui  = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
					ui.switchToRedo();
					this.finish();
				} else {
					this.finish();
					ServiceLocator.getInstance().remove(UITestPager.class);
				}
			}
			else {
				//进入考试重做页面
				UITestPager ui  = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
				ui.switchToRedo();
				this.finish();
			}
		}
		// Every back press is reported as handled, so the system never closes this screen by
		// itself; only the branches above finish it.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
