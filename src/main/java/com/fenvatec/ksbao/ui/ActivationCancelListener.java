/*
 * Dialog button handler that, for any button index, asks the activation screen to submit its code
 * and then cancels the dialog.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class ActivationCancelListener implements DialogInterface.OnClickListener {

	final UIActivation activation;

	ActivationCancelListener(UIActivation activation) {
		this.activation = activation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activation.submitCode();
		dialog.cancel();
	}
}
