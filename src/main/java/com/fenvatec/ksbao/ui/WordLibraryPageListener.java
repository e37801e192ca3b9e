/*
 * Page-change listener that reacts only to selection, passing the zero-based ViewPager position to
 * UIWordLibrary.gotoPage as a one-based page; position 0 opens page 1.
 */
package com.fenvatec.ksbao.ui;

import android.support.v4.view.ViewPager;

class WordLibraryPageListener implements ViewPager.OnPageChangeListener{

	final UIWordLibrary owner;
	WordLibraryPageListener(UIWordLibrary uiwordlibrary){
		owner = uiwordlibrary;
	}
	
	@Override
	public void onPageScrolled(int i, float f, int j) {
		
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		
	}

	@Override
	public void onPageSelected(int position) {
		int i = position;
        owner.gotoPage(i + 1);
	}

}
