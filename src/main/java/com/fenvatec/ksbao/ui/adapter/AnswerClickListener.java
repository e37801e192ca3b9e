/*
 * Records the answer text carried by a TestPagerAdapter.CheckBoxClickListener holder as the user's
 * answer and hides its submit button. In Examination mode, unless the answer mode is Redo, it
 * stops there with no feedback. Otherwise it compares the answer case-insensitively with the
 * correct one, shows right or wrong text in green or red, marks the correct options in both cases,
 * reveals the answer area and disables the analysis button.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.common.RichTextHelper;

class AnswerClickListener implements View.OnClickListener {
	final TestPagerAdapter.CheckBoxClickListener holder;

	AnswerClickListener(final TestPagerAdapter.CheckBoxClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.question.setUserAnswer(holder.answerText);
		holder.submitButton.setVisibility(View.GONE);
		if (holder.adapter.paper.getQuestionSet() == ExamMode.Examination
				&& holder.adapter.paper.getAnswerSet() != ExamMode.Redo) {
			return;
		}
		if (holder.question.getUserAnswer().equalsIgnoreCase(holder.question.getAnswer())) { // 回答正确
			holder.yourChoiceView.setText("您答对了");
			holder.yourChoiceView.setTextColor(Color.parseColor("#60b612"));
			RichTextHelper.markAnswers(holder.checkBoxes, holder.question.getAnswer());
		} else { // 回答错误
			holder.yourChoiceView.setText("您的选择：" + holder.question.getUserAnswer() + "（答错了）");
			holder.yourChoiceView.setTextColor(Color.RED);
			RichTextHelper.markAnswers(holder.checkBoxes,	holder.question.getAnswer());
		}
		holder.answerLayout.setVisibility(View.VISIBLE);
		holder.analysisButton.setEnabled(false);
	}
}
