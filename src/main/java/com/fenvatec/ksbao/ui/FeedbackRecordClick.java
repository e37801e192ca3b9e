/*
 * Opens the feedback record screen from the wrong-question feedback screen when the view is
 * clicked.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class FeedbackRecordClick implements View.OnClickListener
{
	final UIWrongFeedback	feedback;

	FeedbackRecordClick(UIWrongFeedback uiWrongFeedback)
	{
		feedback = uiWrongFeedback;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(feedback, UIFeedbackRecord.class);
		feedback.startActivity(intent);
	}
}
