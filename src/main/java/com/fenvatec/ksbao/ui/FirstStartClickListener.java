/*
 * A click calls enterMainScreen, which leaves the first-run pages.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class FirstStartClickListener implements View.OnClickListener {
	final UIFirstStart owner;

    FirstStartClickListener(UIFirstStart owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View arg0) {
		owner.enterMainScreen();
	}
}
