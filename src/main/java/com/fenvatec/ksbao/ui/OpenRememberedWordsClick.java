/*
 * Opens the word library screen listing remembered words, but when rememberedCount is zero it
 * shows a toast and does not open the screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class OpenRememberedWordsClick implements View.OnClickListener
{
	final UIWordMemory	memory;

	OpenRememberedWordsClick(UIWordMemory uiWordMemory)
	{
		memory = uiWordMemory;
	}

	@Override
	public void onClick(View v)
	{
		if (memory.rememberedCount == 0)
		{
			Toast.makeText(memory.getApplicationContext(), "你还没有记住单词", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(memory, UIWordLibrary.class);
			// The ZM extra "RememberNumber" selects the remembered list;
			// OpenUnrememberedWordsClick sends "NoRememberNumber".
			intent.putExtra("ZM", "RememberNumber");
			memory.startActivity(intent);
		}
	}
}
