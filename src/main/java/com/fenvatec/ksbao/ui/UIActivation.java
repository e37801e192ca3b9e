/*
 * Recharge-code activation screen. formatCodeInput groups the typed code into blocks of four
 * separated by spaces, and the click listener drives validation, confirmation and submission.
 * validateCode strips spaces into the code field, and submitCode then sends that field through
 * PaymentManager with a MessageHandler. handleMessage shows the result in a non-cancelable dialog
 * and closes the progress dialog. A code can arrive prefilled from the keyCode extra or, in
 * onNewIntent, from a PaymentOrder. Finishing the screen also calls CommonUtils.hideSubjectCenter.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PaymentManager;
import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;
import com.fenvatec.ksbao.ui.widget.OrderEditText;
import com.fenvatec.ksbao.util.ValidateUtils;

public class UIActivation extends BaseActivity {
	private com.fenvatec.ksbao.ui.widget.OrderEditText codeInput;//充值码
	private Button activateButton;
	private RelativeLayout buyNumLayout;
	private RelativeLayout onlineLayout;
	private ProgressDialog progressDialog;

	/**
	 * A nonzero value makes the next formatCodeInput pass store the text without appending a
	 * space, then resets it to 0.
	 */
	int skipFormat;//起到跳过格式化EditText的作用
	/**
	 * Put back into the field when a pass finds a group longer than four characters.
	 */
	private String lastCodeText;//保存上一次EditText上的文本内容
	private PaymentManager orderService;
	private String code;
	PaymentOrder orderInfo;
	private Handler handler = new MessageHandler(this);
	View.OnClickListener clickListener = new ActivationClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activation);
		initTitle();
		initViews();
		initOrderInfo();
	}
	private void initTitle() {
		TextView title=getTitleView();
		title.setText("");
		title.append("在线支付");
	}
	private void initOrderInfo() {
		// The product name is the subject's pay name, or its plain name when that is blank. This
		// must run after initViews, since a keyCode extra is formatted into codeInput.
		String pm=getAppContext().getSessionState().getSubjectInfo().getPayName();
		if(ValidateUtils.isBlank(pm)){
			pm=getAppContext().getSessionState().getSubjectInfo().getName();
		}
		orderService = (PaymentManager) getAppContext().getService(PaymentManager.class);
		orderInfo = new PaymentOrder();
		orderInfo.setProductName(pm);
		String code= this.getIntent().getStringExtra("keyCode");
		if(code!=null)
			codeInput.setText(codeInput.formatCode(code));
	}
	private void initViews() {
		codeInput = (OrderEditText) findViewById(R.id.uiActivation_edtCDcode);
		activateButton = (Button) findViewById(R.id.uiActivation_btnActivation);
		activateButton.setOnClickListener(clickListener);
		buyNumLayout = (RelativeLayout) findViewById(R.id.uiActivation_rltBuyNum);
		buyNumLayout.setOnClickListener(clickListener);
		onlineLayout = (RelativeLayout) findViewById(R.id.uiActivation_rltOnline);
		onlineLayout.setOnClickListener(clickListener);
		codeInput.addTextChangedListener(new ActivationTextWatcher(this));
	}
	final void formatCodeInput() {
		//文本中没有空格且长度超过4时，每4位插入一个空格
		if (removeSpaces(codeInput.getText().toString()).equals(codeInput.getText().toString()) && codeInput.getText().length() > 4) {
			StringBuffer sb = new StringBuffer(codeInput.getText().toString());
			int cout = 0;
			// The loop bound grows as spaces are inserted, and cout shifts each insert past the
			// spaces already added. For ABCDE, i = 4 inserts at index 4 to give ABCD E, and i = 5
			// and 6 add nothing.
			for (int i = 1; i <= sb.length(); i++) {
				try {
					//每隔4位添加一个空格。
					if (i % 4 == 0) {
						sb.insert(i + cout, " ");
						cout += 1;
					}
				} catch (Exception e) {}
			}
			codeInput.setText(sb.toString());//给EditText赋值
			codeInput.setSelection(codeInput.getText().toString().length());//调整光标的位置
		}
		//检查每组是否超过4位
		String[] arrays = codeInput.getText().toString().split(" ");
		// valid only turns false when some group exceeds four characters and lastCodeText is
		// non-empty. Groups of four or fewer never reset it.
		boolean valid = true;
		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i].length() > 4) {
				//出现超过4位的分组时，仅在没有上一次文本时视为合法
				valid = (lastCodeText == null || lastCodeText.equals("")) ? true : false;
			}
		}
		if (valid) {
			codeInput.setOnKeyListener(new ActivationKeyListener(this));
			if (skipFormat == 0) {//为0时进行格式化
				// Appends a space at lengths 4, 9, 14 and 19 when there are at most four groups.
				// For example, ABCD EFGH IJKL MNOP (19 characters) gains a trailing space, while a
				// completed fifth group (24 characters, five groups) gets none.
				if ((codeInput.getText().length() + 1) % 5 == 0 && codeInput.getText().toString().split(" ").length <= 4) {
					codeInput.setText(codeInput.getText() + " ");//给当前EditText赋值并加上一个空格
					codeInput.setSelection(codeInput.getText().length());//跳转光标
				}
				lastCodeText = codeInput.getText().toString();//保存上一次EditText上的文本内容
			} else {//非0则跳过格式化，并令skipFormat变为0
				lastCodeText = codeInput.getText().toString();//保存上一次EditText上的文本内容
				skipFormat = 0;
			}
		} else {//不合法则恢复上一次的文本
			// Puts back the last accepted text and moves the cursor to its end.
			codeInput.setText(lastCodeText);
			codeInput.setSelection(codeInput.getText().length());
		}
	}
	/** 
	 *去掉空格方法
	 *@param nickName 需要去除的字符串
	 *@return String 返回去掉的字符串
	 * */
	public static String removeSpaces(String nickName) {
		// Removes only ASCII spaces. The argument must not be null, since indexOf would throw.
		if (nickName.indexOf(" ") != -1) {
			nickName = nickName.replace(" ", "");
		}
		return nickName;
	}
	/**充值时的二次确认"确认充值"提示框*/
	public void showConfirmDialog(Context context){
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle("确认充值");
		String msg = "通行证:" + getAppContext().getSessionState().getUserInfo().getUserName()+"\n需要充值的科目："+getAppContext().getSessionState().getSubjectInfo().getName()+"\n请确认好您的通行证和科目，一旦充值将无法更改";
		ad.setMessage(msg);
		ad.setPositiveButton(" 确定",new ActivationCancelListener(this));
		ad.setNegativeButton("取消 ", new ActivationCancelListener2(this));
		// Not cancelable, so the dialog closes only through one of its two buttons.
		ad.setCancelable(false);
		ad.show();
	}
	/** 充值码有效性校验 */
	final boolean validateCode()
	{
		boolean res = false;
		// Stores the space-free code in the field that submitCode sends, so validateCode must run
		// first. An empty code, or any length other than 20, shows a toast and returns false.
		code = codeInput.getText().toString().replace(" ", "");
		if (code.equalsIgnoreCase(""))
		{
			CommonUtils.showToast(this, "请您输入充值码");
		}
		else if (code.length() != 20)
		{
			CommonUtils.showToast(this, "充值码有误");
		}	
		else
			res = true;
		return res;
	}
	final void submitCode() {
		// 显示进度条
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		// orderService and code must already be set, by initOrderInfo and validateCode
		// respectively.
		orderService.activate(code, handler);
		progressDialog.show();
	}
	private void submitOnline(){
		orderService.activateOnline(code,new ActivationHandler(this));
		progressDialog.show();
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("考试宝典提醒您");
			ad.setMessage((String) msg.obj);
			ad.setPositiveButton(" 确定",new ActivationCancelListener3(this));
			ad.setCancelable(false);
			ad.show();
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			// -4 carries the exception, not a text.
			((ResultCallback) msg.obj).showError(getAppContext());
		} else {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("考试宝典提醒您");
			ad.setMessage((String) msg.obj);
			ad.setPositiveButton(" 确定",new ActivationCancelListener4(this));
			ad.setCancelable(false);
			ad.show();
		}
		// progressDialog must be non-null here, so submitCode has to have run before a reply
		// arrives.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
    @Override
    protected void onNewIntent(android.content.Intent intent) {
    	// An orderInfo extra takes precedence, and its extraInfo is formatted. Otherwise a keyCode
    	// extra is set as is, without formatCode, unlike in initOrderInfo. A missing orderInfo
    	// also replaces the order built in initOrderInfo with null.
    	orderInfo=(PaymentOrder) intent.getSerializableExtra("orderInfo");
		if(orderInfo != null){
			String code=orderInfo.getExtraInfo();
			codeInput.setText(codeInput.formatCode(code));
		}else{
			String code= intent.getStringExtra("keyCode");
			if(code!=null){
				codeInput.setText(code);
			}
		}
     	super.onNewIntent(intent);
    }
    
	@Override
	public void finish() {
		super.finish();
		CommonUtils.hideSubjectCenter();
	}
}
