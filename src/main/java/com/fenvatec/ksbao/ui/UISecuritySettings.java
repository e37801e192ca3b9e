/*
 * Lets the user change the password and bind a phone number or email address. onCreate shows a
 * loading dialog and asks NoticeService.fetchProfile for the profile, and bindHandler fills the
 * name, phone and email rows from it. onRestart asks for the profile again each time the screen
 * comes back. Tapping the phone row opens showBindDialog, which sets phoneMode and keeps the
 * dialog open until validateAndBind accepts the input. validateAndBind writes the accepted value
 * into the fetched UserProfile and submits it with resultHandler, and handleMessage updates the
 * row that phoneMode names, so phoneMode, phone, email and userBindInfo link the dialog to the
 * result.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.NoticeService;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

/**设置安全绑定，如手机、邮箱等；
 * 手机的绑定和邮箱的绑定共用同一个对话框
 */ 
public class UISecuritySettings extends BaseActivity
{
	private LinearLayout passwordLayout;
	LinearLayout phoneLayout;
	private LinearLayout emailLayout;
	
	TextView phoneText;
	TextView emailText;
	
	ImageView phoneIcon;
	private ImageView passwordIcon;
	private ImageView emailIcon;
	
	TextView nameText;
	
	/**
	 * showBindDialog sets phoneMode, and validateAndBind and handleMessage read it to know which
	 * field the open dialog and the later result belong to; valid holds the outcome of the last
	 * validation.
	 */
	private boolean phoneMode,valid;
	boolean registeredByEmail;
	/**
	 * email and phone hold the last accepted input. Before a submit, the one not being bound is
	 * set back to null.
	 */
	String email = null;
	private String phone = null;
	/**用户绑定信息  */
	UserProfile userBindInfo;
	NoticeService bindManager;
	/**
	 * progressDialog is replaced each time a request starts and is cancelled, if still showing,
	 * when a result arrives.
	 */
	ProgressDialog progressDialog;
	private Handler bindHandler;
	private Handler resultHandler = new MessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_security_settings);
		progressDialog =  CommonUtils.showLoadingDialog(this, null);
		bindManager = (NoticeService) getAppContext().getService(NoticeService.class);
		
		bindHandler =	new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				// Messages follow one pattern, also used in handleMessage: STATE_OK carries the
				// payload in obj, STATE_EXCEPTION carries a ResultCallback that shows the error,
				// and any other what carries a String shown as a toast.
				if (msg.what == BaseApiController.STATE_OK) 
				{
					userBindInfo = (UserProfile) msg.obj;
					
					String userName = userBindInfo.getUserName() ;
					nameText.setText(userName==null? "" : userName);
					// The phone row shows getPhone and the email row shows getEmail, and each
					// falls back to displayValue when null. validateAndBind writes with the same
					// pairing, so both places must change together.
					phoneText.setText(userBindInfo.getPhone()==null?
							displayValue: userBindInfo.getPhone());
					emailText.setText(userBindInfo.getEmail()==null? 
							displayValue: userBindInfo.getEmail());
					
					refreshPhoneState();
					refreshEmailState();
				}
					else if (msg.what == BaseApiController.STATE_EXCEPTION)
					{
						((ResultCallback) msg.obj).showError(getAppContext());
					} 
					else 
					{
							CommonUtils.showToast(getAppContext(),(String) msg.obj);
					}
				
				// The loading dialog is cancelled for every outcome, not only on success.
				if (progressDialog.isShowing())
					{
						progressDialog.cancel();
					}
				}
		};
		bindManager.fetchProfile(bindHandler);
		
		initViews();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// onRestart runs when the activity is shown again after being stopped, for example on
		// return from UIChangePassword, so the rows are reloaded with current data.
		bindManager.fetchProfile(bindHandler);
	}
	
	private void initViews() 
	{
		//密码修改LinearLayout 布局
		passwordLayout = (LinearLayout) findViewById(R.id.linelyPassword);
		passwordLayout.setOnClickListener(passwordClickListener);
		//手机密保绑定/修改  LinearLayout 布局
		phoneLayout = (LinearLayout) findViewById(R.id.linelyPhone);
		//邮箱绑定/修改  LinearLayout 布局
		emailLayout = (LinearLayout) findViewById(R.id.linelyEmail);
		phoneLayout.setOnClickListener(phoneClickListener);
		emailLayout.setOnClickListener(new EmailChangeClickListener(this));
		
		//手机密保绑定/修改 显示TextView
		phoneText = (TextView) findViewById(R.id.tvPhone);
		//邮箱密保绑定/修改	显示TextView
		emailText = (TextView) findViewById(R.id.tvEmail);
		
		phoneIcon = (ImageView) findViewById(R.id.ivPhone);
		emailIcon = (ImageView) findViewById(R.id.ivEmail);
		passwordIcon = (ImageView) findViewById(R.id.ivPassword);
		
		nameText = (TextView) findViewById(R.id.tvName);
		
		//设置点击时的背景效果
		passwordLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		phoneLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		emailLayout.setBackgroundResource(android.R.drawable.list_selector_background);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// phoneMode still holds the mode of the last bind dialog, so a success writes the
		// submitted value into only that row.
		if (msg.what == BaseApiController.STATE_OK)
		{
			if (phoneMode)
			{
				phoneText.setText(phone);
				
			}else 
			{
				// Storing the bound address in displayValue makes later profile loads show it when
				// getEmail is null. The row is made both unclickable and disabled, so the address
				// cannot be bound again from this screen.
				emailText.setText(email);
				displayValue =email;
				emailLayout.setClickable(false);//点击事件失效
				emailLayout.setEnabled(false);		//置灰
				
			}
			CommonUtils.showToast(getAppContext(),(String) msg.obj);
			
			refreshPhoneState();
			
			refreshEmailState();
			
		}
		else if (msg.what == BaseApiController.STATE_EXCEPTION) 
		{
			((ResultCallback) msg.obj).showError(getAppContext());
		} 
		else
		{
				CommonUtils.showToast(getAppContext(), (String) msg.obj);
		}
		
		if (progressDialog.isShowing())
		{
			progressDialog.cancel();
		}
	
	}
	
	public void refreshPhoneState()
	{
	}

	public void refreshEmailState()
	{
	}
	
	private View.OnClickListener passwordClickListener =	new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Intent intent = new Intent();
			intent.setClass(UISecuritySettings.this, UIChangePassword.class);
			
			startActivity(intent);
		}
	};
	
	/**手机绑定的事件监听   */
	View.OnClickListener phoneClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The current phone text, which may be the displayValue placeholder, becomes the
			// dialog's starting input.
			showBindDialog("手机号",phoneText.getText().toString());
		}
	};
	
	/**邮箱绑定的事件监听   */
	View.OnClickListener emailClickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			
		}
	};
	
	/**
	 * displayValue is the text shown in place of a missing phone or email. After a successful
	 * email bind, handleMessage replaces it with the bound address.
	 */
	String displayValue = "未绑定";
	
	/**显示绑定对话框   */
	final void showBindDialog(final String title,final String preText)
	{
		// The dialog content is an EditText for the value and a hidden TextView that
		// validateAndBind turns into a red error line.
		LinearLayout infoLayout = new LinearLayout(this);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		
		final EditText name = new EditText(this);
		infoLayout.addView(name);
		final TextView hint = new TextView(this);
		infoLayout.addView(hint);
		hint.setVisibility(View.GONE);
		
		name.setText(preText);
		// Only the exact title "手机号" selects phone mode, and any other title is treated as email.
		// Phone mode allows numeric input only and limits it to 11 characters, the digit count the
		// phone pattern accepts.
		if (title.equals("手机号"))
		{
			phoneMode = true;
			
			name.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter[] filters1 = {new InputFilter.LengthFilter(11)};
			name.setFilters(filters1);
		}
		else
			phoneMode = false;
		
		AlertDialog.Builder builder =	new AlertDialog.Builder(UISecuritySettings.this);
		builder.setTitle("绑定" + title);
		builder.setView(infoLayout);
		builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface arg0,int arg1) 
			{
				try
				{
					// This clears the private mShowing flag on the dialog's superclass (Dialog),
					// which makes the automatic dismiss after the button press do nothing. The
					// dialog therefore stays open unless validateAndBind sets the flag back to
					// true.
					Field field = arg0.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(arg0, false);
					validateAndBind(arg0,name,hint);
					
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				try 
				{
					// Setting mShowing to true lets Cancel close the dialog normally, even after
					// an invalid attempt has left it false.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
					
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		builder.show();
	}
	
	/**验证表单中用户输入，并进行绑定  */
	public void validateAndBind(DialogInterface dialog,EditText name,TextView errorInfo)
	{
		try
		{
			//输入有误时阻止对话框关闭
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
			
			if (phoneMode)
			{
				// The Editable is turned into a String with "" + so the empty check compares text
				// rather than the object.
				if (("" + name.getText()).equals(""))
				{
					valid = false;
					errorInfo.setVisibility(View.VISIBLE);
					errorInfo.setTextColor(Color.RED);
					errorInfo.setText("*不能为空！");
					
				}else if(Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$")
						.matcher("" + name.getText()).matches() == false)
				{
					// The phone pattern needs groups of 3, 3 and 5 digits, with optional
					// parentheses around the first group and an optional dash or space between
					// groups. For example, 13800138000 matches, while a 10-digit number ends up in
					// this branch.
					valid =false;
					
					errorInfo.setVisibility(View.VISIBLE);
					errorInfo.setTextColor(Color.RED);
					errorInfo.setText("*手机格式不正确！");
					
				} else 
				{
					phone = name.getText().toString();
					valid = true;
				}
			} else 
			{
				if (("" + name.getText()).equals(""))
				{
					valid =false;
					errorInfo.setVisibility(View.VISIBLE);
					errorInfo.setTextColor(Color.RED);
					errorInfo.setText("*不能为空！");
					
				}else if(Pattern
						.compile("\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
						.matcher("" + name.getText()).matches() == false)
				{
					valid = false;
					errorInfo.setVisibility(View.VISIBLE);
					errorInfo.setTextColor(Color.RED);
					errorInfo.setText("*邮箱格式不正确！");
				} else 
				{
					email = name.getText().toString();
					valid = true;
				}
				}
		if (valid)
		{
			progressDialog = CommonUtils.showLoadingDialog(this, null);
			
			if (phoneMode) 
			{
				// Only the value being bound is sent: the other field is nulled here and on the
				// profile, so a phone bind submits email as null and an email bind submits phone
				// as null.
				email = null;
			}else
			{
				phone = null;
			}
			
			userBindInfo.setNickName(null);
			userBindInfo.setEmail(email);
			userBindInfo.setPhone(phone);
			
			bindManager.submit(userBindInfo, resultHandler);
			// This runs only after a valid submit. Setting mShowing back to true lets the dismiss
			// that follows the button press close the dialog. Every invalid path leaves the flag
			// false, so the dialog stays open showing the error line.
			field.set(dialog, true);
		}
		
	}catch (Exception e)
	{
		// Any exception during validation or submit is only logged and closes the loading dialog.
		// The bind dialog's mShowing flag keeps whatever value it was last given.
		e.printStackTrace();
		if (progressDialog.isShowing())
		{
			progressDialog.cancel();
		}
	}
	}
	
	/** 把邮箱地址部分替换为星号 */
	public static String maskEmail(String email)
	{
		// The loop reads each character with substring(i, i + 1), since end always equals i + 1.
		// key1 ends as the index of the last '@' and key2 as the index of the last '.', and each
		// stays 0 when that character is absent.
		int end = 0;
		int key1 = 0;
		int key2 = 0;
		int i;
		
		for (i = 0; i <= email.length(); i++)
		{
			if (i != email.length())
			{
				end++;
				if (email.substring(i, end).equals("@"))
				{
					key1 = i;
				}
				
				if (email.substring(i,end).equals("."))
				{
					key2 = i;
				}
			}
			
		}
		
		return email.substring(0, Math.max(0, key1 - 3)) + "***" + 
			email.substring(Math.max(0, key1 - 2), key1) + "@**" +
		email.substring(key2, email.length()); 
	}
	
}
