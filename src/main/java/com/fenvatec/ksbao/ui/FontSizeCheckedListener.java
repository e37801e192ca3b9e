/*
 * Records the chosen font size on UIFontSize as a string from "1" to "5", matching the checked
 * radio button.
 */
package com.fenvatec.ksbao.ui;

import android.widget.RadioGroup;

import com.fenvatec.ksbao.siliuji.R;

class FontSizeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final UIFontSize owner;
    
    FontSizeCheckedListener(UIFontSize owner) {
        this.owner = owner;
    }
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (R.id.fontsize_radio1 == checkedId) {
			owner.fontSize = "1";
		} else if (R.id.fontsize_radio2 == checkedId) {
			owner.fontSize = "2";
		} else if (R.id.fontsize_radio3 == checkedId) {
			owner.fontSize = "3";
		} else if (R.id.fontsize_radio4 == checkedId) {
			owner.fontSize = "4";
		} else {
			// Any id besides the first four buttons maps to "5", including -1, which RadioGroup
			// passes when it is cleared.
			owner.fontSize = "5";
		}
	}
}
