/*
 * Takes a 20-character recharge code, spaces it into groups of four while it is typed, and submits
 * it for activation. A text watcher is added on the first tap of the input box. formatCodeInput
 * rewrites the box and keeps lastCode and skipFormat. On submit, validateCode stores the code
 * without spaces and checkLogin must pass before the confirm dialog appears. submitRecharge then
 * opens a progress dialog and calls PaymentManager.activate with the handler field. handleMessage
 * shows the outcome and closes that progress dialog.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PaymentManager;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;
import com.fenvatec.ksbao.ui.widget.OrderEditText;
import com.fenvatec.ksbao.util.StatisticsHelper;

public class UIInputRechargeCode extends BaseActivity
{
    private OrderEditText codeEditText;
    private Button submitButton;
    private PaymentManager rechargeService;
    private ProgressDialog progressDialog;

    //onTextChanged （）获取文本编辑框输出是用到
    private String lastCode;
    //用于跳过数字格式化
    int skipFormat;
    //输入的充值码
    private String code;
    // 充值码输入框的文本监听是否已注册
    private boolean codeWatcherAdded;
	
	/**
	 * activate reports its result through this handler.
	 */
	private Handler handler = new MessageHandler(this);

	/**
	 * STATE_OK shows the returned text with a cancel listener. STATE_EXCEPTION hands the
	 * ResultCallback to showError. Every other state shows its text with a dismiss listener. Each
	 * dialog is non-cancelable, so it closes only through its button.
	 */
	@Override
	public void handleMessage(Message result) {
		if (result.what == BaseApiController.STATE_OK) {
			new AlertDialog.Builder(this)
					.setTitle("提醒")
					.setMessage((String) result.obj)
					.setPositiveButton(" 确定",
							new RechargeCodeCancelListener(this))
					.setCancelable(false).show();
		} else if (result.what == BaseApiController.STATE_EXCEPTION) {
			// -4 carries the exception, not a text.
			((ResultCallback) result.obj).showError(getAppContext());
		} else {
			new AlertDialog.Builder(this)
					.setTitle("提醒")
					.setMessage((String) result.obj)
					.setPositiveButton(" 确定",
							new RechargeCodeDismissListener(this))
					.setCancelable(false).show();
		}
		// progressDialog is assigned in submitRecharge, so this method expects a submission to
		// have happened first. The isShowing check avoids cancelling a dialog that is already
		// closed.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_rechange_code);
		// The service is fetched before the views are bound, so it exists whenever submit can be
		// tapped.
		rechargeService = (PaymentManager) getAppContext().getService(PaymentManager.class);
		bindViews();
	}

	private void bindViews() {
		codeEditText = (OrderEditText) findViewById(R.id.pay_code_edt);
		submitButton = (Button) findViewById(R.id.pay_code_submit);
		// 为code_edt注册点击事件
		codeEditText.setOnClickListener(new ClickHandler());
		// 为提交按钮注册点击事件
		submitButton.setOnClickListener(new ClickHandler());
	}
	
	/** 
	 * 格式化卡号
	 */
	final void formatCodeInput(){
		// 未使用格式化就以正常流程执行
		if(removeSpaces(codeEditText.getText().toString()).equals(codeEditText.getText().toString()))
			if (codeEditText.getText().length() > 4)
			{//输入的非空格字符大于4的话在每四个字符后加空格
				// This branch runs only when the text has no spaces and is longer than 4
				// characters; it inserts a space after every fourth original character. Trace for
				// "123456": at j=4 a space goes in at index 4, giving "1234 56" with k=1, and no
				// later j is a multiple of 4 within the length. k shifts each later insert past
				// the spaces already added.
				StringBuffer orgin = new StringBuffer(codeEditText.getText().toString());
				int k = 0;
				// orgin.length() is re-read on every pass, so the bound grows as spaces are
				// inserted.
				for (int j = 1; j <= orgin.length(); j++)
				{
					try {
						if (j%4  == 0)
						{
							// An index past the end throws StringIndexOutOfBoundsException, which
							// the empty catch swallows so the loop continues.
							orgin.insert(j+k, " ");
							k++;
						}
					}catch(Exception e){}
				}
				// 设置格式化后的卡号
				codeEditText.setText(orgin.toString());
				// 设置光标位置
				codeEditText.setSelection(codeEditText.getText().toString()
						.length());
			}
		
		// A group longer than 4, as after pasting "123456789" behind existing text, clears
		// formatFlag only when lastCode holds text. In that case the box is reverted below. With
		// no group over 4, or with lastCode null or empty, formatFlag stays true.
		String[] codeArray = codeEditText.getText().toString().split(" ");
		// 标识是否要格式化输入卡号
		boolean formatFlag = true;
		
		// 将卡号分割 
		for (int j = 0; j < codeArray.length; j++)
		{
			if (codeArray[j].length() > 4)
			{//每段卡号如果大于4那么格式化 用于处理粘贴
				// 如果lastCode为空或等于空串
				if(lastCode == null || lastCode.equals("") ){
					formatFlag = true;
				}else{
					formatFlag = false;
				}
			}
			
		}
		if (formatFlag)
		{// 匹配不成功
			// 格式化
			codeEditText.setOnKeyListener(new RechargeCodeKeyListener(this));
			// 是否跳过格式化
			if(skipFormat == 0){
				// Appends a space when the length plus one is a multiple of 5, that is at lengths
				// 4, 9, 14 and 19. For example, "1234" becomes "1234 ". The check of at most 4
				// groups stops a space after a fifth group, at length 24.
				if ((codeEditText.getText().length() + 1) % 5 == 0)
				{
					if (codeEditText.getText().toString().split(" ").length <= 4)
					{
						// 数字加空格 用于卡号阅读性的格式化
						codeEditText.setText(codeEditText.getText() + " ");
						codeEditText.setSelection(codeEditText.getText().length());
					}
				}
				// lastCode keeps the accepted text, which the revert branch restores later.
				lastCode = codeEditText.getText().toString();
			}else{
				// A nonzero skipFormat skips the append exactly once, then it is reset to 0.
				lastCode = codeEditText.getText().toString();
				skipFormat = 0;
			}
		}
		else
		{//匹配成功
			// Calling setText notifies registered TextWatchers again, now with the restored text.
			codeEditText.setText(lastCode);
			codeEditText.setSelection(codeEditText.getText().length());
		}
	}
	
	/**
	 * Returns str with every space removed, for example "1234 5678" becomes "12345678". A string
	 * without spaces comes back unchanged, and a null argument throws.
	 */
	public static String removeSpaces(String str)
    {
        if (str.indexOf(" ") != -1)
        {
            str = str.replace(" ", "");
        }
        return str;
    }

	class ClickHandler implements View.OnClickListener {
		final UIInputRechargeCode recharge = UIInputRechargeCode.this;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_code_edt:
				// codeWatcherAdded ensures later taps do not stack duplicate watchers on the box.
				if (!codeWatcherAdded) {
					codeEditText.addTextChangedListener(new RechargeCodeTextWatcher(this));
					codeWatcherAdded = true;
				}
				break;
			case R.id.pay_code_submit:
				// 输入和登陆Check
				if (validateCode() && CommonUtils.checkLogin(UIInputRechargeCode.this)) {
					// 显示确定充值对话框
					showConfirmDialog(UIInputRechargeCode.this);
				}
				// Logged on every submit tap, whether or not validation and the login check pass.
				StatisticsHelper.logEvent(UIInputRechargeCode.this, "Activation");
				break;
			}
		}
	}

	/**
	 * 充值对话框
	 * @param context
	 */
	public void showConfirmDialog(Context context)
	{
		// Reads the user name and subject name from the session, so both must be set. checkLogin
		// has already run before this for the user.
		new AlertDialog.Builder(context)
				.setTitle("确认充值")
				.setMessage(
						"通行证:"
								+ getAppContext().getSessionState().getUserInfo()
										.getUserName()
								+ "\n充值科目："
								+ getAppContext().getSessionState().getSubjectInfo()
										.getName()
								+ "\n请确认通行证和科目，一旦充值将无法更改").setPositiveButton(" 确定",
						new RechargeCodeConfirmListener(this)).setNegativeButton("取消 ", new RechargeCodeDialogCancelListener(this))
				.setCancelable(false).show();
	}

	/**
	 * 提交充值到服务器
	 */
	final void submitRecharge() {
		// The dialog is assigned before activate is called, so handleMessage finds it when the
		// reply arrives.
		progressDialog = CommonUtils.showLoadingDialog(
				UIInputRechargeCode.this, null);
		// code holds the value that validateCode stored, with spaces removed.
		rechargeService.activate(code, handler);

		progressDialog.show();
	}
	
	/**
	 * 规范校验卡号
	 * @return
	 */
	private boolean validateCode()
	{
		boolean isCode = false;
		// Spaces are removed before the checks, so "1234 5678 1234 5678 1234" counts as 20
		// characters. Any characters are accepted, not only digits.
		code = codeEditText.getText().toString().replace(" ", "");
		if (code.equalsIgnoreCase(""))
		{
			CommonUtils.showToast(this, "请您输入充值码");
		}
		else
		{
			// The code must be exactly 20 characters; a length of 19 or 21 shows the toast and
			// returns false.
			if (code.length() != 20)
			{
				CommonUtils.showToast(this, "请输入20位长度的充值码");
			}
			else
			{
				isCode = true;
			}
		}
		return isCode;
	}
	
	@Override
	public void finish(){
		super.finish();
		// Every finish of this screen also calls hideSubjectCenter, after the superclass has
		// finished it.
		CommonUtils.hideSubjectCenter();
	}
	
}
