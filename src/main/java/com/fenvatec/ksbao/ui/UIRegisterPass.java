/*
 * Drives the email registration screen: bindViews wires the labels, edit fields, clear icons and
 * listener objects, sendEmailCode and validateEmail ask checkService whether the address is free,
 * and registerByType submits the registration. Replies come back as Message objects to
 * handleMessage, which updates the tip label under the address field, opens UIEmailValidation with
 * the address on success, and closes the shared progressDialog. Submitting calls show
 * progressDialog and disable submitButton first, and handleMessage turns the button back on
 * whatever the outcome.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.AccountApi;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.common.ImgRightEditText;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱注册页面
 */
public class UIRegisterPass extends BaseActivity {
	/**
	 * 邮箱提示文本框
	 */
	TextView passLabel;
	/**
	 * 密码文本框	 
	 */
	TextView passwordLabel;
	/**
	 * 确认密码文本框
	 */
	TextView confirmLabel;
	/**
	 *  确认密码EditText
	 */
	ImgRightEditText confirmEdit;
	/**
	 * 密码EditText
	 */
	ImgRightEditText passwordEdit;
	/**
	 * 邮箱EditText
	 */
	ImgRightEditText passEdit;
	/**
	 * 注册button
	 */
	Button submitButton;
	/**
	 * 使用手机号注册布局
	 */
	LinearLayout phoneLink;
	/**
	 * 邮箱注册布局
	 */
	LinearLayout emailLayout;
	LinearLayout altRegisterLayout;
	/**
	 * 清除邮箱图标
	 */
	ImageView clearPassIcon;
	/*
	 * 清除密码图标
	 */
	ImageView clearPasswordIcon;
	/**
	 * 清除确认密码图标
	 */
	ImageView clearConfirmIcon;
	/**
	 * 账户服务
	 */
	private AccountApi registerService;
	/**
	 * 账户服务
	 */
	private AccountApi checkService;
	/**
	 * 错误提示
	 */
	String errorMessage = null;
	String cachedText = null;
	String cachedHint = null;
	/**
	 * 消息处理器
	 */
	private Handler handler = new MessageHandler(this);
	/**
	 * The listeners are built during field initialisation, before onCreate runs, so they already
	 * exist when bindViews attaches them; each gets this activity to reach its views and methods.
	 */
	private View.OnClickListener submitListener = new RegisterPassNextStepListener(this);
	private View.OnClickListener clearListener = new RegisterPassClearListener(this);
	private TextWatcher confirmWatcher = new RegisterPassConfirmWatcher(this);
	private TextWatcher passwordWatcher = new RegisterPassPasswordWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, since every findViewById there resolves against
		// it.
		setContentView(R.layout.ui_register_pass);
		bindViews();

		// Both fields are looked up the same way; checkService is the one that carries every
		// availability check and register call in this class.
		registerService = (AccountApi) getAppContext().getService(AccountApi.class);
		checkService = (AccountApi) getAppContext().getService(AccountApi.class);
		this.setTitleText("邮箱注册");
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
		// Clearing first and then appending replaces whatever title text was there before.
		localTextView.setText("");
		localTextView.append(text);
	}
	/**
	 * 绑定视图
	 */
	private void bindViews() {
		passLabel = ((TextView) this.findViewById(R.id.registPass_tvPass));
		passEdit = (ImgRightEditText) this.findViewById(R.id.registPass_etPass);

		clearPassIcon = (ImageView) this.findViewById(R.id.registPass_imgDelPass);
		clearPassIcon.setOnClickListener(clearListener);

		passwordLabel = (TextView) this.findViewById(R.id.registPass_tvPassword);
		passwordEdit = (ImgRightEditText) this.findViewById(R.id.registPass_etPassword);
		passwordEdit.addTextChangedListener(passwordWatcher);
		clearPasswordIcon = (ImageView) this.findViewById(R.id.registPass_imgDelPassword);
		clearPasswordIcon.setOnClickListener(clearListener);

		confirmLabel = (TextView) this.findViewById(R.id.registPass_tvConfirimPass);
		confirmEdit = (ImgRightEditText) this.findViewById(R.id.registPass_etConfirimPass);
		confirmEdit.addTextChangedListener(confirmWatcher);
		clearConfirmIcon = (ImageView) this.findViewById(R.id.registPass_imgDelConfirimPass);
		clearConfirmIcon.setOnClickListener(clearListener);

		submitButton = (Button) this.findViewById(R.id.registPass_btnSubmit);
		submitButton.setOnClickListener(submitListener);

		phoneLink = (LinearLayout) this.findViewById(R.id.lineayPhoneRegistered);
		altRegisterLayout = (LinearLayout) this.findViewById(R.id.lineayTowRegister);
		emailLayout = (LinearLayout) this.findViewById(R.id.relatyEmail);
		phoneLink.setOnClickListener(new RegisterPassToPhoneListener(this));
		passEdit.setOnFocusChangeListener(new RegisterPassEmailFocusListener(this));

		passEdit.addTextChangedListener(new RegisterPassEmailWatcher(this));
		//密码
		passwordEdit.setOnFocusChangeListener(new RegisterPassPasswordFocusListener(this));
		//确认密码
		confirmEdit.setOnFocusChangeListener(new RegisterPassConfirmFocusListener(this));
	}
	/**
	 * 检查邮箱是否可用
	 */
	final void sendEmailCode() {
		// The dialog is kept in progressDialog so handleMessage can close it; the answer goes to
		// RegisterPassHandler rather than to handler.
		progressDialog = CommonUtils.showSubmittingDialog(this, null);
		checkService.checkAvailability(passEdit.getText() + "", "email", new RegisterPassHandler(this));
	}
	//信息弹出框
	final void showAlert(String text) {
		// The dialog is built on the activity ServiceLocator reports as current, which need not be
		// this one.
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				ServiceLocator.getInstance().currentActivity());
		localBuilder.setTitle("考试宝典提示您");
		localBuilder.setMessage(text);
		localBuilder.setPositiveButton("关闭", null);
		localBuilder.show();
	}
	ProgressDialog progressDialog;
	/**
	 * 根据通行证类型注册
	 * @param i
	 */
	public void registerByType(int i) {
		// Both accepted types send confirmEdit's text as the password and differ only in which
		// argument slot gets the address text: type 1 puts it third, type 2 fourth. Any other
		// value only shows a toast, with no dialog and the button left as it was.
		if(i==1){		
			progressDialog = CommonUtils.showSubmittingDialog(this, null);
			checkService.register("", confirmEdit.getText().toString(), passEdit.getText()
					.toString(), "", "", handler);
			submitButton.setEnabled(false);
		}else if(i==2){
			progressDialog = CommonUtils.showSubmittingDialog(this, null);
			checkService.register("", confirmEdit.getText().toString(), "", passEdit.getText()
					.toString(), "", handler);
			submitButton.setEnabled(false);
		}else{
			CommonUtils.showToast(getAppContext(), "通行证类型不合法");
		}
	}
	/**
	 * Returns 1 for a matching address and 0 otherwise; because validateEmail also starts an
	 * availability request, each call here reaches the service.
	 */
	public int checkEmailResult(String arg) {
		if (validateEmail(arg)) {
			return 1;
		} else {
			return 0;
		}
	}
	public boolean validateEmail(String emailStr) {
		Pattern p = Pattern
				.compile("\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(passEdit.getText() +"");
		if (m.matches()) {
			checkService.checkAvailability(passEdit.getText() + "",
					"email", handler);
			return true;
		}
		return false;
	}
	public boolean validatePhone(String phone) {
		// Accepts eleven digits grouped 3-3-5, with optional parentheses round the first group and
		// an optional dash or space after each group, e.g. (123) 456-78901 or 12345678901; a match
		// sends a tel availability check.
		Pattern p = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$");
		Matcher m = p.matcher(passEdit.getText() +"");
		if (m.matches()) {
			checkService.checkAvailability(passEdit.getText() + "",
					"tel", handler);
			return true;
		}
		return false;
	}
	/**
	 * 处理消息
	 * message
	 */
	@Override
	public void handleMessage(Message msg) {
		// Code 100 answers an email availability check and 200 a phone one; arg1 of 1 means free
		// and clears the tip, anything else shows the taken message in red.
		if (msg.what == 100) {
			if (msg.arg1== 1) {
				this.errorMessage = "";
				this.showTip(errorMessage, Color.BLACK,
						R.drawable.can_regeist, passLabel, this.passEdit);
			} else {
				errorMessage = "您输入的电子邮箱已被占用";
				this.showTip(errorMessage, Color.RED,
						R.drawable.transparent, passLabel, this.passEdit);
			}
		} else if (msg.what == 200) {
			if (msg.arg1== 1) {
				this.errorMessage = "";
				this.showTip(errorMessage, Color.BLACK,
						R.drawable.can_regeist, passLabel, this.passEdit);
			} else {
				errorMessage = "该手机号已被占用";
				this.showTip(errorMessage, Color.RED,
						R.drawable.transparent, passLabel, this.passEdit);
			}
		}else if (msg.what == BaseApiController.STATE_OK) {
			// On success the entered address is passed on as the Email extra before the progress
			// dialog is closed.
			Intent intent = new Intent(UIRegisterPass.this,
					UIEmailValidation.class);
			intent.putExtra("Email", passEdit.getText().toString());
			startActivity(intent);
			dismissProgress();
		} else if(msg.what==BaseApiController.STATE_EXCEPTION){
			dismissProgress();
			
		}else if(msg.what==BaseApiController.STATE_ERROR){
			// msg.obj is turned into the toast text, so error messages must carry a non-null
			// object.
			CommonUtils.showToast(getAppContext(), msg.obj.toString());
			dismissProgress();
		}else {
			dismissProgress();
		}
		// Reached on every branch, undoing the disable done in registerByType.
		submitButton.setEnabled(true);
	}
	private void dismissProgress(){
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();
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
		// str must be non-null; for example "a b c" becomes "abc", and a string without spaces
		// comes back as the same object.
		if(str.indexOf(" ")!=-1){
			return str.replace(" ", "");  
		}else{
			return str;
		}
	} 
	public void openSubjectCenter(){
		// Looks up a live UISubjectCenter through ServiceLocator and asks it to show its password
		// dialog; nothing happens when none is registered.
		Activity o = ServiceLocator.getInstance().getActivity(UISubjectCenter.class);
		if(o!=null){
			((UISubjectCenter)o).showSetPasswordDialog();
		}
	}
}
