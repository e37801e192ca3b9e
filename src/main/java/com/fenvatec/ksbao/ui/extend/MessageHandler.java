/*
 * Passes every message to the BaseActivity's handleMessage, which does nothing unless a subclass
 * overrides it.
 */
package com.fenvatec.ksbao.ui.extend;

import android.os.Handler;
import android.os.Message;

/**
 * 把每条消息交给界面的 handleMessage 处理。
 */
public class MessageHandler extends Handler
{
	private final BaseActivity activity;

	public MessageHandler(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.handleMessage(msg);
	}
}
