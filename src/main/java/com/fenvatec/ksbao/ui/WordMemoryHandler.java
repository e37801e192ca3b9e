/*
 * Handler bound to the word memory screen; its handleMessage ignores every message.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

class WordMemoryHandler extends Handler
{
	final UIWordMemory	memory;

	WordMemoryHandler(UIWordMemory uiWordMemory)
	{
		memory = uiWordMemory;
	}

	@Override
	public void handleMessage(Message msg)
	{
	}
}
