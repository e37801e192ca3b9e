/*
 * Reacts to the test pager moving to a new question. Each selection refreshes the exam time,
 * clears the marked flag on the question at currentIndex and shows a prompt if the new question is
 * marked. In a first-run examination it shows the grading button only on the last page, replays a
 * pending answer submission, and refreshes the title bar. Any change of scroll state hides the
 * note panel.
 */
package com.fenvatec.ksbao.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.siliuji.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final UILibraryTestPager pager;

    PageChangeListener(UILibraryTestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        this.pager.showExamTime(this.pager.lastMessage);
        System.out.println("onPageSelected: " + position);
        Question question = this.pager.examPaper.getQuestions().get(position);
        // currentIndex is read here but not updated by this method, so the mark is cleared on
        // whichever question that field names.
        this.pager.examPaper.getQuestions().get(this.pager.currentIndex).setMarked(false);
        if (this.pager.examPaper.getQuestions().get(position).isMarked()) {
            this.pager.showTopicPrompt(position);
        }
        if (!this.pager.isRedo && this.pager.examPaper.getQuestionSet() == ExamMode.Examination) {
            View itemView = this.pager.pagerAdapter.getItemView(position);
            Button button = (Button) itemView.findViewById(R.id.itemTestPagerSub_btnSubmit);
            // Only the last index gets the button, e.g. position 19 of 20 questions; every other
            // page hides it.
            if (position == this.pager.examPaper.getQuestions().size() - 1) {
                button.setTag("submit");
                button.setText("批阅");
                button.setOnClickListener(this.pager.actionListener);
                button.setVisibility(0);
            } else {
                button.setVisibility(8);
            }
        }
        // If the action listener's last button is tagged submitAnswer, it is clicked again so the
        // submission repeats for the newly shown page.
        if (this.pager.actionListener.button != null && this.pager.actionListener.button.getTag() != null && this.pager.actionListener.button.getTag().equals("submitAnswer")) {
            this.pager.actionListener.button.performClick();
        }
        this.pager.showTitleBar();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any failure while hiding the note panel is swallowed.
        try {
            this.pager.noteLayout.setVisibility(8);
        } catch (Exception e) {
        }
    }
}
