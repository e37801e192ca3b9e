/*
 * Pages through the questions of the paper held in the app context using a ViewPager, and shows
 * the page position as text. setupPager builds the Pager and the adapter and hands a prebuilt
 * trial dialog to the page-change listener. showPage keeps the Pager and the page label in step.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Pager;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.QuickExercisePagerAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UIChapterQuickExercises extends BaseActivity {

	Pager paginator;
	private ExamPaper currentTest;
	ViewPager viewPager;
	private TextView pageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_test_ranking_sub);

		// in case that sdCard can not find.
		if (CommonUtils.checkSdCard(this)) {
			// Views are bound first, since setupPager writes to pageText and viewPager and
			// setupPageClick attaches a listener to pageText.
			bindViews();
			setupPager();
			setupPageClick();
		}
	}

	private void bindViews() {

		this.pageText = (TextView) findViewById(R.id.text_page);

		viewPager = (ViewPager) findViewById(R.id.pagerTankingSub_lvTests);
	}

	private void setupPager() {

		currentTest = getAppContext().getCurrentExamPaper();
		// With no paper or no questions, the Pager and adapter are never created and the screen
		// shows no pages.
		if (currentTest != null && !currentTest.getQuestions().isEmpty()) {

			paginator = new Pager(1, 20, currentTest.getQuestions());
			// The Pager's limit is taken from the paper type.
			paginator.setLimit(currentTest.getPaperType());

			// Shows page 1 first, so the label reads " 1/N", where N is the Pager's page count.
			showPage(1);

			QuickExercisePagerAdapter adapter = new QuickExercisePagerAdapter(
					this, paginator, "快速练习");

			viewPager.setAdapter(adapter);
			// Built once with no listener for its first button, which then only dismisses it; the
			// page-change listener receives the dialog to show.
			AlertDialog dialog = buildTrialDialog(this, null).create();

			viewPager.setOnPageChangeListener(new QuickExercisesPageListener(
					this, dialog));
		}

	}

	/**
	 * Trial-restriction prompt: the positive button carries the given listener and the negative
	 * button goes to QuickExercisesPayListener with the activity.
	 */
	public AlertDialog.Builder buildTrialDialog(final Activity activity,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.alert_title);
		builder.setMessage("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！");
		builder.setPositiveButton("取消", listener);
		builder.setNegativeButton("立即充值", new QuickExercisesPayListener(
				this, activity));
		return builder;
	}

	/**
	 * Static entry that forwards to showPage.
	 */
	static void access$4000(UIChapterQuickExercises exercises, int page) {
		exercises.showPage(page);
	}

	void showPage(int pageNum) {

		// Needs the Pager created by setupPager; the label uses the Pager's page after setPage,
		// for example " 2/5".
		this.paginator.setPage(pageNum);
		pageText.setText(" " + paginator.getPage() + "/"
				+ paginator.getTotalPages());
	}

	private void setupPageClick() {
		pageText.setOnClickListener(new QuickExercisesNextClickListener(this));
	}

}
