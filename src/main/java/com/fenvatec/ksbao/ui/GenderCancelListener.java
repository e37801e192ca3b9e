/*
 * Closes the gender screen on a click without saving a choice.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class GenderCancelListener implements View.OnClickListener {
	final UIGender owner;

    GenderCancelListener(UIGender owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
