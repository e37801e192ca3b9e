/*
 * Saves the male choice through saveGender(true), then closes the gender screen.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class GenderMaleListener implements View.OnClickListener {
	final UIGender owner;

    GenderMaleListener(UIGender owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(View v) {
		owner.saveGender(true);
		owner.finish();
	}
}
