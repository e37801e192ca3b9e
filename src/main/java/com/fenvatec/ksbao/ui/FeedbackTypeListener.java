/*
 * Turns the checked radio button of the feedback screen into a label in otherTypeText, which
 * FeedbackSubmitClick later sends.
 */
package com.fenvatec.ksbao.ui;

import android.widget.RadioGroup;

import com.fenvatec.ksbao.siliuji.R;

class FeedbackTypeListener implements RadioGroup.OnCheckedChangeListener
{
	final UIWrongFeedback	feedback;

	FeedbackTypeListener(UIWrongFeedback uiWrongFeedback)
	{
		feedback = uiWrongFeedback;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// An id outside the four buttons leaves otherTypeText as it was; each label ends with a
		// full-width semicolon.
		switch (checkedId)
		{
		case R.id.RadioButton1:
			feedback.otherTypeText = "试题有错字；";
			break;
		case R.id.RadioButton2:
			feedback.otherTypeText = "试题重复啦；";
			break;
		case R.id.RadioButton3:
			feedback.otherTypeText = "答案有误；";
			break;
		case R.id.RadioButton4:
			feedback.otherTypeText = "其他；";
			break;
		}
	}
}
