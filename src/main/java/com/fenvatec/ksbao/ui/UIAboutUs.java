/*
 * Builds the about-software screen. onCreate sets the title and fills the static rows from session
 * state. It then asks UserService for the about-us HTML and shows a loading dialog until
 * handleMessage receives the reply through a MessageHandler. On success the HTML goes into the
 * wv_aboutUs WebView with the assets folder as base URL; otherwise a network toast appears. The
 * version and common-question rows share versionRight and newIcon, so initViews must set them up
 * in its fixed order. onActivityResult with request code 1 and RESULT_OK switches the question row
 * to its up-to-date state.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.UserService;
import com.fenvatec.ksbao.bean.UpdateAction;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于软件
 *
 */
public class UIAboutUs extends BaseActivity {
	private TextView versionRight;
	private TextView questionTitle;
	private TextView questionRight;
	private TextView phoneRight;
	private ImageView newIcon;
	private LinearLayout dailyItem;
	private LinearLayout questionItem;
	private LinearLayout feedbackItem;
	private LinearLayout phoneItem;
	private TextView myIdText;
	private ProgressDialog progressDialog;
	private UserService userService;
	private WebView webView= null;
	private int clickCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_about_us2);
		userService=(UserService) getAppContext().getService(UserService.class);
		showTitle();
		initViews();
		// The dialog is created before the request starts, so handleMessage can find it when the
		// reply comes back.
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		userService.loadAboutUs(new MessageHandler(this));
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			String html=(String)msg.obj;
			html =html.replaceAll("u000d","r");
			html =html.replaceAll("u000a","n");
			webView= (WebView) findViewById(R.id.wv_aboutUs);
			webView.getSettings().setJavaScriptEnabled(true);
			// Because of this base URL, relative references inside the HTML resolve against the
			// app's assets folder.
			webView.loadDataWithBaseURL("file:///android_asset/",html,"text/html","utf-8",null);
			webView.requestFocus();
			//设置支持javascript脚本
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// 设置显示缩放按钮
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			webView.setWebViewClient(new AboutUsWebViewClient(this));
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局方式
		}else{
			CommonUtils.showToastResId(UIAboutUs.this, R.string.network_not_connected);
		}
		// Runs after either branch, so a failed load still clears the loading dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		// newIcon must be found before showQuestion runs, because updateQuestionStatus changes its
		// visibility in both branches.
		newIcon = (ImageView) findViewById(R.id.ivNew);
		feedbackItem = (LinearLayout) findViewById(R.id.lineayFeedback);
		feedbackItem.setOnClickListener(new AboutUsFeedbackListener(UIAboutUs.this));

		showUserId();//显示用户ID
		// showVersion must run before showQuestion. When questions have an update,
		// updateQuestionStatus hides versionRight, which would still be null if it had not been
		// looked up yet.
		showVersion(); //显示版本更新
		showQuestion();//显示常见问题
		showPhone(); //显示拨打电话
		showDaily(); //显示每日一词
	}

	public void showUserId() {
		myIdText= (TextView) findViewById(R.id.myId);
		// The text placed in the myId view is the app's version name from AppContext.
		String userId=AppContext.getInstance().getVersionName();
		myIdText.setText(userId);
	}

	/*
	* 显示版本更新
	* */
	public void showVersion() {
		versionRight = (TextView) findViewById(R.id.version_right);
		List<UpdateAction> usList=new ArrayList<UpdateAction>();

		// With update info present, the first action of type 4 sets the label to the update notice
		// and returns, and every action before it restyles the label to version_msg. For example,
		// types [1, 4] first show version_msg, then the notice. An empty action list leaves the
		// label as the layout defines it.
		if (getAppContext().getSessionState().getSubjectInfo().getUpdateInfo()!=null) {
			usList= getAppContext().getSessionState().getSubjectInfo().getUpdateInfo().getActions();
			for (int i = 0; i < usList.size(); i++) {
				if (usList.get(i).getType() == 4) {
					versionRight.setText("有更新");
					versionRight.setVisibility(View.VISIBLE);
					return;
				}else {
					versionRight.setTextColor(getResources().getColor(R.color.default_text_deep_gray));
					versionRight.setBackgroundResource(R.color.transparent);
					versionRight.setTextSize(16);
					versionRight.setText(R.string.version_msg);
					versionRight.setVisibility(View.VISIBLE);
				}
			}
		}else {
			// Without update info, the label shows version_msg in gray on a transparent
			// background.
			versionRight.setTextColor(getResources().getColor(R.color.default_text_deep_gray));
			versionRight.setBackgroundResource(R.color.transparent);
			versionRight.setTextSize(16);
			versionRight.setText(R.string.version_msg);
			versionRight.setVisibility(View.VISIBLE);
		}
	}

	/*
	* 显示常见问题
	* */
	public void showQuestion() {
		updateQuestionStatus();
	}

	/*
	* 显示拨打电话
	* */
	public void showPhone() {
		phoneRight = (TextView) findViewById(R.id.phone_right);
		phoneItem = (LinearLayout) findViewById(R.id.phone_item);
		// The number is read once from the layout text at init time, so later changes to
		// phoneRight do not reach the listener.
		String phoneNumber = phoneRight.getText().toString();
		phoneItem.setOnClickListener(new AboutUsCallListener(UIAboutUs.this,phoneNumber ));
	}

	/*
	* 显示每日一词
	* */
	public void showDaily() {
		dailyItem = (LinearLayout) findViewById(R.id.daily);
		dailyItem.setOnClickListener(new AboutUsClickListener (UIAboutUs.this));

	}

	private void showTitle() {
		TextView title=getTitleView();
		// Clears any existing title text before appending, so the title ends up exactly this
		// string.
		title.setText("");
		title.append("关于软件");
	}

	/**
	 * 获取常见问题的状态，如果有更新，则提示更新，否则提示已是最新版本。
	 */
	private void updateQuestionStatus () {
		questionItem = (LinearLayout) findViewById(R.id.question);
		questionRight = (TextView) findViewById(R.id.question_right);
		// With no update, the row becomes a non-clickable up-to-date notice. Otherwise it shows
		// the update notice with newIcon, hides the version row and gets an UpdateClickListener.
		if (!getAppContext().getSessionState().getSubjectInfo().hasUpdate()) {
			questionRight = (TextView) findViewById(R.id.question_right);
			questionRight.setTextColor(getResources().getColor(R.color.default_text_deep_gray));
			questionRight.setBackgroundResource(R.color.transparent);
			questionRight.setTextSize(16);
			questionRight.setText("已是最新版本");
			newIcon.setVisibility(View.GONE);
			questionRight.setVisibility(View.VISIBLE);
			questionItem.setClickable(false);
		} else {
			questionRight.setText("有更新");
			questionRight.setVisibility(View.VISIBLE);
			newIcon.setVisibility(View.VISIBLE);
			versionRight.setVisibility(View.GONE);
			questionItem.setOnClickListener(new UpdateClickListener(UIAboutUs.this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		questionItem = (LinearLayout) findViewById(R.id.question);
		// Only request code 1 is handled. With RESULT_OK the question row gets the same up-to-date
		// styling as the no-update branch of updateQuestionStatus; any other result leaves it
		// unchanged.
		switch (requestCode) {
			case 1://更新
				if(resultCode==RESULT_OK){
					questionRight = (TextView) findViewById(R.id.question_right);
					questionRight.setTextColor(getResources().getColor(R.color.default_text_deep_gray));
					questionRight.setBackgroundResource(R.color.transparent);
					questionRight.setTextSize(16);
					questionRight.setText("已是最新版本");
					newIcon.setVisibility(View.GONE);
					questionRight.setVisibility(View.VISIBLE);
					questionItem.setClickable(false);
				}
				break;
		}
	}

}
