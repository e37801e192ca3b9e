/*
 * Screen for reporting an error in a question. The Question (the "topic" extra) and the total come
 * from the intent. FeedbackTypeListener watches the error-type RadioGroup, FeedbackSubmitClick
 * handles the submit button and FeedbackRecordClick handles the underlined text. buildReportText
 * joins the question id, its batch id from PracticePresenter and the typed text. Replies arrive
 * through MessageHandler in handleMessage, which shows a toast, closes the screen on success and
 * dismisses progressDialog.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticePresenter;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/**
 * 错题反馈
 */
public class UIWrongFeedback extends BaseActivity {

	private Question question;

	private TextView underlineView;

	private RadioGroup wrongTypeGroup; // 错误类型的分组

	private TextView feedbackTitle;

	private Button submitButton;

	private int total; // 总题数

	EditText proposeEdit;

	// 网络请求服务
	PracticePresenter presenter;

	ProgressDialog progressDialog;

	// 回调处理者
	Handler handler = new MessageHandler(this);

	RadioButton otherTypeRadio;

	private String defaultOtherText = "其他；";

	/**
	 * Starts equal to defaultOtherText and is package-visible, so the listener classes in this
	 * package can read or replace it.
	 */
	String otherTypeText = defaultOtherText;

	// 设置RadioGroup改变事件
	public RadioGroup.OnCheckedChangeListener wrongTypeListener = new FeedbackTypeListener(
			this);

	// 提交按钮触发事件
	private View.OnClickListener submitListener = new FeedbackSubmitClick(this);

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_wrong_feedback);

		// 加载参数
		loadArguments();

		// 获取控件
		bindViews();
	}

	// 加载传递参数
	private void loadArguments() {
		question = (Question) getIntent().getSerializableExtra("topic"); // 试题

		total = getIntent().getIntExtra("total", 0);// 试题总数
	}

	private void bindViews() {
		// The presenter comes from the app context's service lookup and is needed by
		// buildReportText for the batch id.
		this.presenter = (PracticePresenter) getAppContext().getService(
				PracticePresenter.class);

		proposeEdit = (EditText) findViewById(R.id.edtRevampPropose);

		// 底部的提交按钮
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(submitListener);

		underlineView = (TextView) findViewById(R.id.textView1);
		// 添加下划线
		TextPaint paint = underlineView.getPaint();
		paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

		wrongTypeGroup = (RadioGroup) this.findViewById(R.id.wrongtype);
		otherTypeRadio = (RadioButton) findViewById(R.id.RadioButton4);
		wrongTypeGroup.setOnCheckedChangeListener(wrongTypeListener);

		// 单击查看反馈记录
		underlineView.setOnClickListener(new FeedbackRecordClick(this));
	}

	// 构建要提交的错题反馈的文本
	final String buildReportText() {

		// 试题详细信息
		String detailInfo = "AllTestId:" + this.question.getAllTestId()
				+ "/R/N"
				+ "BatchId:"
				+ this.presenter.getBatchId(question
						.getAllTestId()) + "/R/N";

		// 正文
		detailInfo += proposeEdit.getText().toString();
		return detailInfo;
	}

	@Override
	public void handleMessage(Message msg) {
		// For STATE_ERROR, msg.obj holds the message text, and for STATE_EXCEPTION a
		// ResultCallback. Other codes show nothing, but the dialog is still closed below.
		switch (msg.what) {
		// 处理失败
		case BaseApiController.STATE_ERROR:
			// 显示错误信息
			CommonUtils.showToast(this.getAppContext(),
					msg.obj.toString());
			break;
		case BaseApiController.STATE_EXCEPTION:
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(this.getAppContext());
			break;
		// 提交成功
		case BaseApiController.STATE_OK:
			// 提示
			CommonUtils.showToast(this.getApplicationContext(),
					"您提交的错题反馈我们已收到,谢谢!");

			// 关闭界面
			this.finish();
			break;
		}

		// progressDialog is not assigned in this class, so the code that sends the request must
		// set it before any reply arrives, or this line throws.
		if (this.progressDialog.isShowing()) {
			this.progressDialog.cancel();
		}
	}
}
