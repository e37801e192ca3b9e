/*
 * Saves the female choice through saveGender(false), then closes the gender screen.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class GenderFemaleListener implements View.OnClickListener {
	final UIGender owner;

    GenderFemaleListener(UIGender owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(View v) {
		owner.saveGender(false);
		owner.finish();
	}
}
