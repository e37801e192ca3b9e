/*
 * Feedback form. The submit button goes to FeedbackSubmitListener, and PracticePresenter replies
 * through submitHandler into handleMessage. Any reply first cancels a showing progressDialog.
 * STATE_OK toasts the server text and closes the screen, STATE_EXCEPTION shows the error, and
 * other codes toast msg.obj.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticePresenter;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/**
 * 意见反馈
 */
public class UIFeedback extends BaseActivity {

	PracticePresenter feedbackService;

	ProgressDialog progressDialog;

	ProgressDialog loadingView;

	EditText contentEdit;

	Handler submitHandler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_feedback);
		setTitle(getString(R.string.umenu_feedback));
		feedbackService = (PracticePresenter) getAppContext().getService(PracticePresenter.class);
		contentEdit = (EditText) findViewById(R.id.edtFeedbackContent);
		Button submitButton = (Button) findViewById(R.id.btnFeedbackSubmit);
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		// The isShowing check lets a reply arrive safely when no dialog was opened or it is
		// already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		switch (msg.what) {
		case BaseApiController.STATE_OK:
			// The application context keeps the toast tied to the application rather than to the
			// activity that finishes on the next line.
			CommonUtils.showToast(getApplicationContext(), msg.obj.toString());
			finish();
			break;
		case BaseApiController.STATE_EXCEPTION:
			((ResultCallback) msg.obj).showError(getAppContext());
			break;
		default:
			CommonUtils.showToast(getApplicationContext(), String.valueOf(msg.obj));
			break;
		}
	}
}
