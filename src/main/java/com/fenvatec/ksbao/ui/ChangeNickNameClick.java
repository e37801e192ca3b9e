/*
 * Reads the text in the nickname input of the change-nickname screen when clicked and passes it
 * unchanged to UIChangeNickName.requestSubmit, which does any checking.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ChangeNickNameClick implements View.OnClickListener
{
	final UIChangeNickName	activity;

	ChangeNickNameClick(UIChangeNickName uiChangeNickName)
	{
		activity = uiChangeNickName;
	}

	@Override
	public void onClick(View v)
	{
		String nickName = activity.nickNameInput.getText().toString();
		UIChangeNickName.requestSubmit(activity, nickName);
	}
}
