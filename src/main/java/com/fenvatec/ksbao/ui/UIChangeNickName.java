/*
 * Nickname editing screen. initViews prefills the field with the session nickname and attaches
 * ChangeNickNameClick, which reaches the private submitNickName through the static requestSubmit.
 * A nickname that passes the checks is sent to NoticeService inside a UserProfile, with a
 * NickNameHandler for the reply and a modifying dialog shown meanwhile.
 */
package com.fenvatec.ksbao.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatec.ksbao.api.NoticeService;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.util.ValidateUtils;

public class UIChangeNickName extends BaseActivity {
	ProgressDialog progressDialog;
	private NoticeService nickService;
	EditText nickNameInput;
	private Button submitButton;
	private boolean canSubmit = true;
	
	
	private void initTitle() {
		TextView title=getTitleView();
		title.setText("");
		title.append("修改昵称");
	}

	View.OnClickListener clickListener = new ChangeNickNameClick(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_change_nickname);
		nickService = (NoticeService) getAppContext().getService(NoticeService.class);
		initTitle();
		initViews();
	}
	
	private void initViews() {
		nickNameInput = (EditText) findViewById(R.id.nick_name);
		nickNameInput.setText(getAppContext().getSessionState().getUserInfo().getNickName());
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(clickListener);
	}
	
	/** 供点击监听器提交昵称 */
	static void requestSubmit(UIChangeNickName activity, String nickName) {
		activity.submitNickName(nickName);
	}
	
	@SuppressLint("HandlerLeak")
	private void submitNickName(String nickName) {
		// The checks run in order: empty, canSubmit, ASCII or full-width space, at most 10
		// characters, then hasNoSpecialCharacters must return true. Each failure shows a toast.
		if(nickName.length()<=0){
			CommonUtils.showToast(getAppContext(),"昵称不能为空");
			return;
		}
		//允许可编辑
		if(this.canSubmit ){
			// Reached only when canSubmit is true; otherwise the method returns with no toast and
			// no request.
			if(!nickName.contains(" ") && !nickName.contains("　")){
				//校验昵称长度在1到10个汉字之间
				if (nickName.length()<= 10) {
					// Reached only for names of at most 10 UTF-16 units, so 10 CJK characters or
					// 10 Latin letters pass and 11 fail.
					if (ValidateUtils.hasNoSpecialCharacters(nickName)) {
						progressDialog=CommonUtils.showModifyingDialog(this, null);
					NickNameHandler nickHandler = new NickNameHandler(this);
						// Strips each pair of double quotes, so a""b becomes ab. A name made only
						// of such pairs ends up empty and is sent as null.
						nickName = nickName.replace("\"\"", "");
						String newNickName = nickName.equals("") ? null : nickName;
						UserProfile user = new UserProfile();
						// Only the nickname is sent; e-mail and phone are sent as null.
						user.setNickName(newNickName);
						user.setEmail(null);
						user.setPhone(null);
						nickService.submit(user, nickHandler);
				} else {
						CommonUtils.showToast(getAppContext(), "格式错误，不能使用特殊字符");
				}
				} else {
					CommonUtils.showToast(getAppContext(), "昵称长度应在1-10个汉字之间");
				}
			}else {
				CommonUtils.showToast(getAppContext(), "不能使用空格");
			}
		}
	}
	
}
