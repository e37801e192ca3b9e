/*
 * Drives the first-run pager. Each selected page below 3 updates the indicator, and the start
 * button shows only on page 2. Reaching page 3 hides the button and enters the main screen.
 */
package com.fenvatec.ksbao.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class FirstStartPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final UIFirstStart owner;
    
    FirstStartPageChangeListener(UIFirstStart owner) {
        this.owner = owner;
    }
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// Page 3 skips updateIndicator and acts as a trigger; for example, selecting page 1
		// updates the indicator and hides the button.
		if(position == 3){
			owner.startButton.setVisibility(View.GONE);
			owner.enterMainScreen();
		}else{
			owner.updateIndicator(position);
			
			if(position == 2){
				owner.startButton.setVisibility(View.VISIBLE);
			}else{
				owner.startButton.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
