/*
 * Closes the phone reset screen after its success dialog and reports RESULT_OK to the activity
 * that started UIFindPhone for a result.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.content.DialogInterface;

class FindPhoneDialogListener implements DialogInterface.OnClickListener {
	final FindPhoneHandler owner;
    
    FindPhoneDialogListener(FindPhoneHandler owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.setResult(Activity.RESULT_OK);
		owner.owner.finish();
	}

}
