/*
 * Opens the word library screen with the ZM extra set to "NoRememberNumber". Unlike the
 * remembered-words button, it does not check any count first.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class OpenUnrememberedWordsClick implements View.OnClickListener
{
	final UIWordMemory	memory;

	OpenUnrememberedWordsClick(UIWordMemory uiWordMemory)
	{
		memory = uiWordMemory;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(memory, UIWordLibrary.class);
		intent.putExtra("ZM", "NoRememberNumber");
		memory.startActivity(intent);
	}
}
