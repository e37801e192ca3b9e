/*
 * Click listener that starts UISubjectCenter from UIWordMemory with an explicit intent, leaving
 * UIWordMemory running.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class WordMemorySubjectClick implements android.view.View.OnClickListener{

	final UIWordMemory owner;
	WordMemorySubjectClick(UIWordMemory uiwordmemory){
		owner = uiwordmemory;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
         intent.setClass(owner, UISubjectCenter.class);
        owner.startActivity(intent);
	}

}
