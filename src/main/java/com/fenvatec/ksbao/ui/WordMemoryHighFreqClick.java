/*
 * Click listener that opens UIHighFrequencyWordLibrary from UIWordMemory with an explicit intent;
 * UIWordMemory itself is not finished.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class WordMemoryHighFreqClick implements android.view.View.OnClickListener{

	final UIWordMemory owner;
	WordMemoryHighFreqClick(UIWordMemory uiwordmemory){
		owner = uiwordmemory;
	}
	@Override
	public void onClick(View view) {
		
		Intent intent = new Intent();
		intent.setClass(owner, UIHighFrequencyWordLibrary.class);
        owner.startActivity(intent);
	}

}
