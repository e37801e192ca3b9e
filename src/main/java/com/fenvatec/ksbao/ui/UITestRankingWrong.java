/*
 * Shows the wrong-question ranking inside the ranking tab group. On creation, if the SD card check
 * passes, it requests the ranking paper from PracticeModel through a MessageHandler that calls
 * back into handleMessage, and shows a loading dialog. A successful result is paged 20 questions
 * at a time into a ViewPager, whose page listener gets a trial-version dialog. Errors come back as
 * a ResultCallback or a message string. The adapter is refreshed on each resume after the first
 * successful load.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Pager;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.QuickExercisePagerAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

public class UITestRankingWrong extends BaseActivity {

    private Handler handler = new MessageHandler(this);
    private PracticeModel dataService;
    private ProgressDialog loadingDialog;
    private TextView pageText;
    private QuickExercisePagerAdapter pagerAdapter;

    private ExamPaper examPaper;
    Pager pageSet;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle bundle) {
        // Both flags are assigned before super.onCreate so the base class's onCreate already sees
        // them.
        needCheck = false;
        // The ranking tabs show the group's title bar, not one of their own.
        showTitleBar = false;
        super.onCreate(bundle);
        setContentView(R.layout.ui_test_ranking_sub);
        // If the SD card check fails, no request is made, and the dialog and pager are never
        // created.
        if (CommonUtils.checkSdCard(this)) {
            bindPageText();
            dataService = (PracticeModel) getAppContext().getService(PracticeModel.class);
            // 加载错题排行
            dataService.loadWrongRanking(handler);

            loadingDialog = CommonUtils.showLoadingDialog(this, null);
            pager = (ViewPager) findViewById(R.id.pagerTankingSub_lvTests);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is an ExamPaper on STATE_OK, a ResultCallback on STATE_EXCEPTION, and a String
        // to show as a toast otherwise.
        if (msg.what == BaseApiController.STATE_OK) {
            examPaper = (ExamPaper) msg.obj;
            setupPager();
            // Attached even when setupPager did nothing because the paper was null or empty.
            bindPageClick();
            if (examPaper == null || examPaper.getQuestions().size() == 0) {
                CommonUtils.showToast(this, "没有获取到试题");
            } else {
                // Marks the paper with the wrong-ranking type code.
                examPaper.setPaperType(TestType.ErrTop.getCode());
            }
        } else {
            if (msg.what == BaseApiController.STATE_EXCEPTION) {
                ResultCallback cb = (ResultCallback) msg.obj;
                cb.showError(this.getAppContext());
            } else {
                CommonUtils.showToast(this.getAppContext(), (String) msg.obj);
            }
        }

        // Runs after every branch, so the loading dialog closes whatever the result.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until a non-empty paper has been loaded.
        if (pagerAdapter != null) {
            pagerAdapter.refresh();
        }
    }

    private void bindPageText() {
        pageText = (TextView) findViewById(R.id.text_page);
    }

    private void setupPager() {
        if (examPaper != null && !examPaper.getQuestions().isEmpty()) {
            // Pager starts at page 1 with 20 questions per page, and goToPage updates the label to
            // match.
            pageSet = new Pager(1, 20, examPaper.getQuestions());
            goToPage(1);
            pagerAdapter = new QuickExercisePagerAdapter(this, pageSet, "错题排行");
            pager.setAdapter(pagerAdapter);

            final AlertDialog.Builder buildTrialDialog = buildTrialDialog(this, null);

            final AlertDialog trialDialog = buildTrialDialog.create();

            // The trial dialog is created once here, and RankingWrongPageListener decides when to
            // show it.
            pager.setOnPageChangeListener(new RankingWrongPageListener(this, trialDialog));
        }
    }

    /** 试用版提示 */
    public AlertDialog.Builder buildTrialDialog(Activity context, final DialogInterface.OnClickListener negativeButtonClickListener) {
        // The cancel button uses the listener passed in, and null just closes the dialog. The
        // recharge button is handled by RankingWrongPayListener.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.alert_title);
        dialog.setMessage("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！");
        dialog.setPositiveButton("取消", negativeButtonClickListener);
        dialog.setNegativeButton("立即充值", new RankingWrongPayListener(this, context));
        return dialog;
    }

    void goToPage(int pageIndex) {
        pageSet.setPage(pageIndex);
        // The label reads " page/total", for example " 1/4".
        pageText.setText(" " + pageSet.getPage() + "/" + pageSet.getTotalPages());
    }

    private void bindPageClick() {
        pageText.setOnClickListener(new RankingWrongClick(this));

    }
}
