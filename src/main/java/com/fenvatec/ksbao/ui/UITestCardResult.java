/*
 * Shows the result of a finished paper: an answer card grid grouped by question style, a summary
 * line, and buttons to review wrong or all questions. The summary line gives the mode, time,
 * total, correct count and rate. The paper comes from the "examPaper" extra or from the app's
 * current paper. The cached paper, correct count, rate and reply date are read from SessionState
 * attributes, so they must be stored before this screen opens. Both review buttons finish the
 * UITestPager found through ServiceLocator, replace the paper's questions, and restart UITestPager
 * with this screen's intent.
 */
package com.fenvatec.ksbao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.AnswerCardAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试答卷卡结果
 *
 */
public class UITestCardResult extends BaseActivity {

	// 答题卡控件
	private LinearLayout optionsContainer;
		
	// 正式选项集
	private ExamPaper examPaper;
	
	/**
	 * The question position passed to AnswerCardAdapter, taken from the "currentIndex" extra and 0
	 * when absent.
	 */
	private int currentIndex;
	
	private TextView modeView;
	private TextView dateView;
	private TextView totalView;
	private TextView correctCountView;
	private TextView rateView;
	
	private Button wrongSolveButton;
	private Button allSolveButton;
	
	// 缓存选项集
	private ExamPaper cachedPaper;
	
	private SimpleDateFormat dateFormat = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// loadPaper must run first because every later step reads examPaper. Each build clears the
		// container first, so only one set of groups remains.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.item_test_card_result);
		// 加载试卷
		loadPaper();
		// 显示试卷题目选项
		showCardOptions();
		// 显示试卷统计信息
		bindSummary();
		// 绑定结果按钮
		bindSolveButtons();
	}
	
	private void loadPaper(){
		examPaper = (ExamPaper) this.getIntent().getSerializableExtra("examPaper");
		// The session copy supplies the total count and the question list for "review all".
		cachedPaper = (ExamPaper) SessionState.getInstance().getAttribute("examPaper");
		if (examPaper == null)
			examPaper =  getAppContext().getCurrentExamPaper();
			
		currentIndex = this.getIntent().getIntExtra("currentIndex", 0);
		
		// Only Examination is passed through; every other mode is treated as Exercise.
		if(examPaper.getQuestionSet() == ExamMode.Examination)
			buildOptionGroups(examPaper.getQuestions().get(currentIndex),examPaper.getQuestions(),ExamMode.Examination);
		else
			buildOptionGroups(examPaper.getQuestions().get(currentIndex),examPaper.getQuestions(),ExamMode.Exercise);
	}
	
	/**
	 * 显示试卷题目选项
	 */
	private void showCardOptions(){
		buildOptionGroups(examPaper.getQuestions().get(currentIndex),examPaper.getQuestions(),examPaper.getQuestionSet());
	}
	
	/**
	 * 构造选项组
	 */
	private void buildOptionGroups(Question question,List<Question> questions, ExamMode examMode) {
		optionsContainer = (LinearLayout) this.findViewById(R.id.test_cart_options_res);
		optionsContainer.removeAllViews();
		// LinkedHashMap keeps the groups in the order each style first appears.
		Map<String, List<Question>> groups = new LinkedHashMap<String, List<Question>>();
		int num = 0;
		List<Question> group = null;
		
		// A new group opens only for a non-blank style not seen before; every other question joins
		// the group opened last. Questions before the first styled one join no group, but still
		// count toward the index. For example, with styles "", "A", "", "B", the first question is
		// left out, group A holds questions with indices 1 and 2, and group B holds index 3.
		for (Question s : questions) {
			// 创建组标题
			String title = s.getStyle();
			if (!CommonUtils.isBlank(title) && !groups.containsKey(title)) {
				group = new ArrayList<Question>();
				groups.put(title, group);
			}
			// 按组分类
			if (group != null) {
				s.setIndex(num);
				group.add(s);
			}
			num++;
		}
		// 循环列表
		for (String title : groups.keySet()) {
			View view = LayoutInflater.from(UITestCardResult.this).inflate(R.layout.item_test_card_gridview, null);
			TextView headerView = (TextView) view.findViewById(R.id.cart_title);
			// 组标题
			headerView.setText(title);
			// 显示答题卡的GridView网格布局
			GridView gridView = (GridView) view.findViewById(R.id.grid_test_card_options);
			// Each grid gets its group, the current question and the mode; taps on it go to
			// TestCardItemClickListener.
			gridView.setAdapter(new AnswerCardAdapter(UITestCardResult.this, groups.get(title),question,examMode));
			gridView.setOnItemClickListener(new TestCardItemClickListener(this));
			optionsContainer.addView(view);

		}
	}
	
	/**
	 * 显示试卷统计信息
	 */
	@SuppressLint("SimpleDateFormat") 
	private void bindSummary(){
		modeView = (TextView)this.findViewById(R.id.textview01);
		dateView = (TextView)this.findViewById(R.id.textview02);
		totalView = (TextView)this.findViewById(R.id.textview03);
		correctCountView = (TextView)this.findViewById(R.id.textview04);
		rateView = (TextView)this.findViewById(R.id.textview05);
		
		if (examPaper.getQuestionSet() == ExamMode.Examination)
			modeView.setText("模拟考场");
		else 
			modeView.setText("章节练习");
		Date date = (Date) SessionState.getInstance().getAttribute("replyDate");
		// "HH" is the 24-hour clock. Cutting the last three characters drops
		// ":ss" and leaves hours and minutes.
		dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
		dateView.setText(dateFormat.format(date).substring(0, dateFormat.format(date).length()-3));
		// The total counts the cached paper's questions, not examPaper's.
		totalView.setText("共" + cachedPaper.getQuestions().size() +"题，");
		// 答对题数
		Integer rightlist = (Integer)SessionState.getInstance().getAttribute("RihgtTopicList");
		// The count is an Integer from the session, so a missing attribute prints as "null".
		correctCountView.setText("答对" + rightlist +"题，");
		// A paper with no answered questions has its type reset to 0.
		if(examPaper.getAnsweredQuestions().isEmpty())
			examPaper.setPaperType(0);
		// 正确率
		Integer potal = (Integer)SessionState.getInstance().getAttribute("correctRate");
		rateView.setText("正确率" + potal +"%");
	}
	
	/**
	 * 绑定结果按钮
	 */
	private void bindSolveButtons(){
		// 错误解释
		wrongSolveButton = (Button)this.findViewById(R.id.worngsolve);
		List<Question> worngSolveList = collectWrongQuestions();
		// The wrong-answer button is wired only when there is at least one wrong question, and
		// hidden otherwise; the review-all button is always wired.
		if(worngSolveList.size()!=0){
			wrongSolveButton.setOnClickListener(new SolveClickListener());
		}else{
			wrongSolveButton = (Button)this.findViewById(R.id.worngsolve);
			wrongSolveButton.setVisibility(View.GONE);
		}
		allSolveButton = (Button)this.findViewById(R.id.allsolve);
		allSolveButton.setOnClickListener(new SolveClickListener());
		
	}

	/**
	 * 收集错误题目
	 */
	private List<Question> collectWrongQuestions() {
		// In Examination mode an unanswered question (null or empty) counts as wrong. In Exercise
		// mode only an answered question with a different answer does, and other modes add
		// nothing. For example, with the answer "A" and no user answer, the question is wrong in
		// an exam but not in an exercise.
		List<Question> worngSolveList = new ArrayList<Question>();
		for(int j= 0; j<examPaper.getQuestions().size(); j++){
			if (examPaper.getQuestionSet() == ExamMode.Examination) {
				if(examPaper.getQuestions().get(j).getUserAnswer() == null || 
						examPaper.getQuestions().get(j).getUserAnswer().equals("") ||
						!examPaper.getQuestions().get(j).getUserAnswer().equals(examPaper.getQuestions().get(j).getAnswer())){
					worngSolveList.add(examPaper.getQuestions().get(j));
				}
			} else if (examPaper.getQuestionSet() == ExamMode.Exercise) {
				if(examPaper.getQuestions().get(j).getUserAnswer() != null &&
						!examPaper.getQuestions().get(j).getUserAnswer().equals(examPaper.getQuestions().get(j).getAnswer())){
					worngSolveList.add(examPaper.getQuestions().get(j));
				}
			}
		}
		return worngSolveList;
	}
	
	class SolveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both branches edit examPaper in place before restarting the pager: the wrong branch
			// keeps only the wrong questions, the all branch restores the cached full list. The
			// reused intent keeps this screen's extras and adds "wrongPager".
			if(v.getId() == R.id.worngsolve){
				UITestPager testPager = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
				testPager.finish();
				Intent intent = getIntent();
				intent.setClass(UITestCardResult.this, UITestPager.class);
				examPaper.setQuestions(collectWrongQuestions());
				intent.putExtra("wrongPager", "wrongPager_ok");
				startActivity(intent);
				finish();
			}
			if(v.getId() == R.id.allsolve){
				UITestPager testPager = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
				testPager.finish();
				Intent intent = getIntent();
				intent.setClass(UITestCardResult.this, UITestPager.class);
				examPaper.setQuestions(cachedPaper.getQuestions());
				intent.putExtra("wrongPager", "wrongPager_ok");
				startActivity(intent);
				finish();
			}
		}
	}
}
