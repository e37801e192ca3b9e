/*
 * Turns a tap on an indicator tab into a page change, using the tab's tag as the page index.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class FirstStartTabClickListener implements View.OnClickListener {
	
	final UIFirstStart owner;
    
    FirstStartTabClickListener(UIFirstStart owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(View v) {
		// The tag must be an Integer; any other type fails the cast, and a null tag throws on
		// unboxing.
		int position = (Integer) v.getTag();
		owner.goToPage(position);
		// 切换TAB显示view
		owner.updateIndicator(position);
	}
}
