/*
 * Sends the typed feedback with the device brand. It first shows a loading dialog and stores it on
 * the owner; the owner's submitHandler receives the result.
 */
package com.fenvatec.ksbao.ui;

import android.os.Build;
import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;

class FeedbackSubmitListener implements View.OnClickListener {
	final UIFeedback owner;
	
	FeedbackSubmitListener(UIFeedback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.progressDialog = CommonUtils.showLoadingDialog(owner, null);
		String brand = Build.BRAND;
		// Joining with "" turns the Editable into a String.
		owner.feedbackService.submitFeedback(0, "" + owner.contentEdit.getText(),
				"", brand, owner.submitHandler);
	}
}
