/*
 * Refreshes the question pager's controls each time a new question page is selected. It restyles
 * the favourite button and sets its click handler, updates the timer display and topic prompt, and
 * shows the review button on the last exam page. It then replays a pending submitAnswer click and
 * resyncs the title bar, topicPager, drawer and listening state. Any scroll state change hides the
 * note panel.
 */
package com.fenvatec.ksbao.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.siliuji.R;

class PagerPageSelectedListener implements ViewPager.OnPageChangeListener {

    final UITestPager pager;

    PagerPageSelectedListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int i) {
        // The favourite state is read for pager's current item: state 0 gets the btn_collect_up
        // icon and PagerFavClick, and any other state gets btn_collect_down and PagerFavClick2.
        if (pager.examPaper.getQuestions().get(pager.pager.getCurrentItem()).getFavState() == 0) {
            pager.favButton.setVisibility(View.VISIBLE);
            pager.favButton.setText("");
            pager.favButton.setBackgroundResource(R.drawable.btn_bg_effect);
            pager.favButton.setPadding(24, 0, 24, 0);
            pager.favButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_collect_up, 0, 0, 0);
            pager.favButton.setOnClickListener(new PagerFavClick(pager));
        } else {
            pager.favButton.setVisibility(View.VISIBLE);
            pager.favButton.setText("");
            pager.favButton.setBackgroundResource(R.drawable.btn_bg_effect);
            pager.favButton.setPadding(24, 0, 24, 0);
            pager.favButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_collect_down, 0, 0, 0);
            pager.favButton.setOnClickListener(new PagerFavClick2(pager));
        }
        pager.showTime(pager.lastMessage);
        System.out.println("onPageSelected: " + i);
        Question question = pager.examPaper.getQuestions().get(i);
        // The prompt flag on the previously prompted question is cleared before the new one is
        // checked, so if promptIndex equals i the prompt is not reopened.
        pager.examPaper.getQuestions().get(pager.promptIndex).setShowPrompt(false);
        if (pager.examPaper.getQuestions().get(i).isShowPrompt()) {
            pager.openTopicPrompt(i);
        }
        if (!pager.submitted) {
            if (pager.examPaper.getQuestionSet() == ExamMode.Examination) {
                View view = pager.pagerAdapter.getPageView(i);
                Button submitButton = (Button) view.findViewById(R.id.itemTestPagerSub_btnSubmit);
                // With 20 questions only page 19 shows the button, tagged submit and labelled 批阅;
                // other exam pages hide it.
                if (i == pager.examPaper.getQuestions().size() - 1) {
                    submitButton.setTag("submit");
                    submitButton.setText("批阅");
                    submitButton.setOnClickListener(pager.tagClickListener);
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.GONE);
                }
            }
        }
        // If the shared tag listener's button is tagged submitAnswer, its click is repeated on
        // every page change.
        if (pager.tagClickListener.button != null &&
                pager.tagClickListener.button.getTag() != null && pager.tagClickListener.button.getTag().equals("submitAnswer")) {
            pager.tagClickListener.button.performClick();
        }
        pager.showTitleBar();
        // topicPager is moved to the current item only when checkSameAnalysis returns false.
        if (!pager.checkSameAnalysis()) {
            pager.topicPager.setCurrentItem(pager.pager.getCurrentItem());
        }
        pager.adjustDrawer();
        pager.updateListenState();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Any exception thrown while hiding the note layout is ignored.
        try {
            pager.noteLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
