/*
 * Drives the phone registration screen. onCreate fetches the AccountApi service before bindViews,
 * because bindViews ends by calling requestVerifyCode, which needs it. submitRegister sends the
 * captcha token, the typed code and the phone number to checkCaptcha; registerByType submits the
 * account, and handleMessage turns service replies into tips, alerts or, on success, a login with
 * the entered phone and password. progressDialog and submitButton are shared: submitting calls
 * show and disable them, handleMessage and openSubjectCenter close and re-enable them, and
 * CodeCountDownTimer drives the resend-code text.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.AccountApi;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.common.ImgRightEditText;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号注册页面
 */
public class UIRegisterPhone extends BaseActivity {
	/**
	 * 手机号EditTExt
	 */
	ImgRightEditText phoneEdit;
	/**
	 * 密码EditTExt
	 */
	ImgRightEditText passwordEdit;
	/**
	 * 确认密码EditTExt
	 */
	ImgRightEditText confirmEdit;
	/**
	 * 验证码EditTExt
	 */
	EditText verificationEdit;
	/**
	 * 验证码检查EditTExt
	 */
	EditText verificationCodeEdit;
	/**
	 * 注册button
	 */
	Button submitButton;
	/**
	 * 布局
	 */
	LinearLayout phoneLayout,agreementLayout,verificationLayout,passwordNameLayout;
	/**
	 * 验证码网页
	 */
	WebView captchaWebView;
	/**
	 * 清除图标与验证码图片
	 */
	private ImageView clearPhoneIcon,clearPasswordIcon,clearConfirmIcon,codeImage;
	/**
	 * 账户服务
	 */
	AccountApi userService;
	/**
	 * 错误提示
	 */
	private String errorMessage = null;
	String passwordError = null;
	String confirmError = null;
	/**
	 * 文本视图
	 */
	private TextView codeHintView,stepsView,codeTimeView,codeView;
	TextView passLabel,phoneLabel,passwordLabel,confirmLabel;
	/**
	 * 验证码按钮
	 */
	private LinearLayout getCodeLayout;
	/**
	 * 密码布局
	 */
	private LinearLayout passwordLayout;
	/**
	 * 密码短信布局
	 */
	private LinearLayout passwordRowLayout;
	/**
	 * 短信验证码布局
	 */
	private LinearLayout codeRowLayout;
	/**
	 * 获取按钮
	 */
	private TextView obtainView;
	/**
	 * 进度条
	 */
	ProgressDialog progressDialog;
	/**
	 * 消息处理器
	 */
	private Handler handler = new MessageHandler(this);
	/**
	 * Sent as the first argument of checkCaptcha; it stays an empty string until something assigns
	 * it.
	 */
	String requestToken = "";
	/**
	 * Built at field initialisation so they are ready when bindViews attaches them.
	 */
	private View.OnClickListener submitListener = new RegisterPhoneClickListener(this);
	private View.OnClickListener getCodeListener = new RegisterPhoneGetCodeListener(this);
	private View.OnClickListener clearListener = new ClearPasswordClickListener(this);
	private TextWatcher confirmWatcher = new RegisterPhoneConfirmWatcher(this);
	private TextWatcher passwordWatcher = new PasswordValidationWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_register_phone);
		// Must precede bindViews, which calls requestVerifyCode and so uses userService.
		userService = (AccountApi) getAppContext().getService(AccountApi.class);
		bindViews();
		this.setTitleText("手机号注册");
	}
	@Override
	public void finish() {
		super.finish();
		CommonUtils.afterActivityFinish();
	}
	/**
	 * 设置标题文本
	 * @param text
	 */
	void setTitleText(String text) {
		TextView localTextView = getTitleView();
		localTextView.setText("");
		localTextView.append(text);
	}
	/**
	 * 绑定视图
	 */
	private void bindViews() {
		passLabel = (TextView) this.findViewById(R.id.registPass_tvPass);
		obtainView = (TextView) this.findViewById(R.id.tvObtain);
		obtainView.setOnClickListener(new ResetPhoneRegisterClickListener(this));
		phoneLabel = (TextView) this.findViewById(R.id.registPass_tvPhone);
		phoneEdit = (ImgRightEditText) this.findViewById(R.id.registPass_etPass);
		clearPhoneIcon = (ImageView) this
				.findViewById(R.id.registPass_imgDelPass);
		clearPhoneIcon.setOnClickListener(clearListener);
		passwordLabel = (TextView) this
				.findViewById(R.id.registPass_tvPassword);
		passwordEdit = (ImgRightEditText) this
				.findViewById(R.id.registPass_etPassword);
		passwordEdit.addTextChangedListener(passwordWatcher);
		clearPasswordIcon = (ImageView) this
				.findViewById(R.id.registPass_imgDelPassword);
		clearPasswordIcon.setOnClickListener(clearListener);
		confirmLabel = (TextView) this
				.findViewById(R.id.registPass_tvConfirimPass);
		confirmEdit = (ImgRightEditText) this
				.findViewById(R.id.registPass_etConfirimPass);
		confirmEdit.addTextChangedListener(confirmWatcher);
		clearConfirmIcon = (ImageView) this
				.findViewById(R.id.registPass_imgDelConfirimPass);
		codeHintView = (TextView) this.findViewById(R.id.tvVerificationCode);
		clearConfirmIcon.setOnClickListener(clearListener);

		submitButton = (Button) this.findViewById(R.id.registPass_btnSubmit);
		submitButton.setOnClickListener(submitListener);
		stepsView = (TextView) this.findViewById(R.id.tvSteps);
		codeTimeView = (TextView) this.findViewById(R.id.tvVerificationCodeTime);
		// setFlags replaces every paint flag, including anti-aliasing, so the next line turns
		// anti-aliasing back on.
		codeTimeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		codeTimeView.getPaint().setAntiAlias(true);
		codeTimeView.setTextColor(Color.GRAY);
		codeTimeView.setOnClickListener(getCodeListener);
		phoneLayout = (LinearLayout) this.findViewById(R.id.realrPhone);
		verificationCodeEdit = (EditText) this.findViewById(R.id.registPass_etVerificationCode);
		passwordRowLayout = (LinearLayout) this.findViewById(R.id.lineayPassword);
		agreementLayout = (LinearLayout) this.findViewById(R.id.lineayAgreement);
		codeRowLayout = (LinearLayout) this.findViewById(R.id.lineayCode);
		passwordLayout = (LinearLayout) this.findViewById(R.id.realyPassword);
		verificationEdit = (EditText)this.findViewById(R.id.etVerification);
		verificationLayout = (LinearLayout)this.findViewById(R.id.lineyVerificationCode);
		getCodeLayout = (LinearLayout)this.findViewById(R.id.lineayGetVerificationcode);
		passwordNameLayout = (LinearLayout)this.findViewById(R.id.lineayPasswordName);
		codeImage = (ImageView)this.findViewById(R.id.ivImages);
		captchaWebView = (WebView) findViewById(R.id.webVerificationCode);

		codeView = (TextView)this.findViewById(R.id.tvCode);
		codeView.setOnClickListener(new RegisterPhoneCancelListener(this));

		// A captcha request goes out as soon as the views are bound, so no user action is needed
		// to start it.
		requestVerifyCode();
		// Colours the first seven characters of the steps text.
		highlightSteps(0, 7);

		//phone
		phoneEdit.setOnFocusChangeListener(new EmptyFocusChangeListener(this));
		phoneEdit.addTextChangedListener(new UsernameClearWatcher(this));
		//pwd
		passwordEdit.setOnFocusChangeListener(new RegisterPhoneFocusListener(this));
		//confirm
		confirmEdit.setOnFocusChangeListener(new RegisterPhoneSecondFocusListener(this));
		// confirmEdit carries two text watchers, confirmWatcher and this one, and both are
		// notified on each edit.
		confirmEdit.addTextChangedListener(new RegisterPhoneTextWatcher(this));
		captchaWebView.setWebViewClient(new RegisterPhoneWebViewClient(this));

	}
	/**
	 * 高亮步骤文字
	 * @param start
	 * @param count
	 */
	private void highlightSteps(int start,int count) {
		// The second argument is an end index, not a length: highlightSteps(0, 7) colours
		// characters 0 to 6, and the text must be at least that long or setSpan throws.
		String keyWords = stepsView.getText().toString(); 
		SpannableStringBuilder style = new SpannableStringBuilder(keyWords);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#048AD3")), start, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //通过Spannable改变文字颜色
		stepsView.setText(style);   
	}
	/**
	 * 重置手机号提示并提交
	 */
	final void resetTip() {
		// Clears the phone tip in black and goes straight on to the captcha check.
		this.showTip("", Color.BLACK,
				R.drawable.transparent, phoneLabel, this.phoneEdit);
		this.submitRegister();
	}
	/**
	 * 获取验证码图片
	 */
	final void requestVerifyCode() {
		userService.fetchGuid(new RegisterPhoneCaptchaHandler(this));
	}
	void focusEditText(EditText editText){
		// Focusability is switched on in both modes before requestFocus so the request can take
		// effect, and the cursor is then put after the last character.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.setSelection(editText.getText().length());
	}
	//信息弹出框
	final void showAlert(String text) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				ServiceLocator.getInstance().currentActivity());
		localBuilder.setTitle("考试宝典提示您");
		localBuilder.setMessage(text);
		localBuilder.setPositiveButton("关闭", null);
		localBuilder.show();
	}
	/**
	 * 提交记录
	 */
	final void submitRegister() {
		// The remb_pwd property is set to false before each captcha check.
		getAppContext().setProperty("remb_pwd", "false");
		// The reply to the captcha check goes to RegisterPhoneHandler, not to handler.
		userService.checkCaptcha(requestToken,verificationEdit.getText().toString(),phoneEdit.getText().toString(),2,new RegisterPhoneHandler(this));
	}
	/**
	 * 根据类型注册
	 * @param type
	 */
	public void registerByType(int type){
		// Type 1 sends confirmEdit's text as the password, the phone in the third argument slot
		// and codeTimeView's visible text last; type 2 sends passwordEdit's text, the phone in the
		// fourth slot and the typed SMS code from verificationCodeEdit. Any other type only shows
		// an alert and leaves the button as it was.
		if(type == 1){		
			progressDialog = CommonUtils.showSubmittingDialog(this, null);
			userService.register("", confirmEdit.getText().toString(), phoneEdit.getText().toString(), "", codeTimeView.getText().toString(), handler);
			submitButton.setEnabled(false);
		}else if(type == 2){
			progressDialog = CommonUtils.showSubmittingDialog(this, null);
			userService.register("", passwordEdit.getText().toString(), "", 
					phoneEdit.getText().toString(), verificationCodeEdit.getText().toString(), handler);
			submitButton.setEnabled(false);
		}else{
			this.showAlert("通行证类型不合法");
		}
	}
	/**
	 * Returns 2 for a valid number and 0 otherwise; unlike validateEmail, this check makes no
	 * service call.
	 */
	public int checkPhoneResult(String arg) {
		if (validatePhone(arg)) {
			return 2;
		} else {
			return 0;
		}
	}
	/**
	 * 判断邮箱是否存在
	 * @param emailStr
	 * @return
	 */
	public boolean validateEmail(String emailStr) {
		Pattern p = Pattern
				.compile("\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		// Matches phoneEdit's text rather than emailStr and, on a match, sends an email
		// availability check whose reply reaches handleMessage.
		Matcher m = p.matcher(phoneEdit.getText() + "");
		if (m.matches()) {
			userService.checkAvailability(phoneEdit.getText() + "",
					"email", handler);
			return true;
		}
		return false;
	}
	/**
	 * 判断手机号格式是否正确
	 * @param num
	 * @return
	 */
	public boolean validatePhone(String num) {
		// Eleven digits: a 1, then one of 3, 5, 8 or 4, then nine more; 13812345678 matches, while
		// 12812345678 and 1381234567 do not. The text tested is phoneEdit's, not num.
		Pattern p = Pattern.compile("^[1][3584]\\d{9}$");
		Matcher m = p.matcher(phoneEdit.getText() + "");
		return m.matches();
	}
	/**
	 * 处理消息
	 * message
	 */
	@Override
	public void handleMessage(Message msg) {
		// Failure states are checked first: an exception just closes the dialog, and an error
		// shows msg.obj's text in an alert, so obj must be non-null.
		if(msg.what==BaseApiController.STATE_EXCEPTION){
			this.dismissProgress();
			
		}else if(msg.what==BaseApiController.STATE_ERROR){
			this.showAlert(msg.obj.toString());
			this.dismissProgress();
		}else if (msg.what == 100) {
			if (msg.arg1== 1) {
				this.errorMessage = "";
				this.showTip(errorMessage, Color.BLACK,
						R.drawable.can_regeist, phoneLabel, this.phoneEdit);
			} else {
				errorMessage = "您输入的电子邮箱已被占用";
				this.showTip(errorMessage, Color.RED, R.drawable.transparent,
						phoneLabel, this.phoneEdit);
			}
		} else if (msg.what == 200) {
			if (msg.arg1== 1) {
				this.errorMessage = "";
				this.showTip(errorMessage, Color.BLACK,
						R.drawable.can_regeist, phoneLabel, this.phoneEdit);
			} else {
				errorMessage = "该手机号已被占用";
				// When the number is taken, focus goes back to phoneEdit with the cursor at its
				// end so the user can correct it.
				this.focusEditText(this.phoneEdit);
				this.showTip(errorMessage, Color.RED, R.drawable.transparent,
						phoneLabel, this.phoneEdit);
			}
		} else if (msg.what == BaseApiController.STATE_OK) {
			// Successful registration logs straight in with the entered phone and password, with
			// remember-password and auto-login on; the progress dialog stays up on this branch,
			// and openSubjectCenter closes it after starting UISubjectCenter.
			LoginInfo localUserInfo = new LoginInfo();
			localUserInfo.setUserName("" + phoneEdit.getText());
			localUserInfo.setPassword(passwordEdit.getText() + "");
			localUserInfo.setRememberPassword(true);
			localUserInfo.setAutoLogin(true);
			this.userService.login(localUserInfo, new LoginSuccessHandler(this));
		}else {
			dismissProgress();
		}
		// Runs on every branch, including the login branch, so the button is usable again while
		// login is still pending.
		submitButton.setEnabled(true);
	}
	/**
	 * 打开科目中心
	 */
	final void openSubjectCenter() {
		// The progress dialog is closed only after UISubjectCenter has been started.
		Intent intent = new Intent();
		intent.setClass(UIRegisterPhone.this, UISubjectCenter.class);
		startActivity(intent);
		this.dismissProgress();
		
	}
	private void dismissProgress(){
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
	final void showTip(String text, int textColor,
			int editLeftId, TextView textview, ImgRightEditText editTxt) {
		// Only the label's text and colour change; the drawable id and edit field arguments do not
		// affect the result.
		textview.setText(text);
		textview.setTextColor(textColor);
	}
	/**
	 * 去掉所有空格
	 * @param str
	 * @return
	 */
	public static String removeSpaces(String str) {  
		// str must be non-null; "138 1234 5678" becomes "13812345678", and a string without spaces
		// is returned unchanged.
		if(str.indexOf(" ")!=-1){
			return str.replace(" ", "");  
		}else{
			return str;
		}
	} 
	public void refreshSubjectCenter(){
		// Asks a live UISubjectCenter, if ServiceLocator has one, to show its password dialog.
		Activity o = ServiceLocator.getInstance().getActivity(UISubjectCenter.class);
		if(o!=null){
			((UISubjectCenter)o).showSetPasswordDialog();
		}
	}
	/**
	 * Reset to 0 when the countdown finishes.
	 */
	int countdownSeconds;
	/**
	 * Countdown for resending the SMS code: each tick rewrites codeTimeView with the seconds left,
	 * and the finish makes it focusable again with the same colour as the step highlight, the up
	 * icon and the plain resend text.
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			countdownSeconds = 0;
			codeTimeView.setFocusable(true);
			codeTimeView.setTextColor(0xff048ad3);
			codeImage.setImageResource(R.drawable.get_verificationcode_up);
			codeTimeView.setText("重新获取验证码");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms shows 59 and 59500 ms also shows 59.
			codeTimeView.setText("重新获取验证码(" + millisUntilFinished / 1000+ ")秒");
		}
	}
}
