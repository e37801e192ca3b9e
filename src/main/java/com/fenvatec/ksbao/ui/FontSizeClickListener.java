/*
 * Handles the font-size screen's buttons. The save button passes the chosen size to
 * UISoftwareSetup when ServiceLocator returns one, and every click then closes the screen.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.siliuji.R;

class FontSizeClickListener implements View.OnClickListener {
	
	final UIFontSize owner;
    
    FontSizeClickListener(UIFontSize owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.FrontSize_btnSave:
			    UISoftwareSetup softwareSetup = (UISoftwareSetup) ServiceLocator.getInstance().getActivity(UISoftwareSetup.class);
			    if (softwareSetup != null) {
			        softwareSetup.setFontSize(owner.fontSize);
			    }
				break;
			default:
				break;
		}
		// Runs for every view id, so any button other than save acts as cancel.
		owner.finish();
	}

}
