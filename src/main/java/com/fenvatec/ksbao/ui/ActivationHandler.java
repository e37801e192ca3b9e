package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;

class ActivationHandler extends Handler {
	ActivationHandler(UIActivation activation) {
		this.activation = activation;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {

		} else if (msg.what == -1) {

		} else if (msg.what == -4) {
			ResultCallback callback = (ResultCallback) msg.obj;
		}
	}

	final UIActivation activation;
}
