/*
 * Routes API result codes posted to the activation screen's handler into separate branches for the
 * OK, failed and exception outcomes, keeping a reference to that screen.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;

class ActivationHandler extends Handler {
	ActivationHandler(UIActivation activation) {
		this.activation = activation;
	}

	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {

		} else if (msg.what == BaseApiController.STATE_FAILED) {

		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			// On the exception code the message object carries the ResultCallback that the error
			// was reported through.
			ResultCallback callback = (ResultCallback) msg.obj;
		}
	}

	final UIActivation activation;
}
