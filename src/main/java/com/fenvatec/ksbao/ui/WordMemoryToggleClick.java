/*
 * Swaps UIWordMemory between explainView and showButton. A GONE explainView is shown and the
 * button hidden; any other state, INVISIBLE included, hides explainView and shows the button.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class WordMemoryToggleClick implements android.view.View.OnClickListener{

	final UIWordMemory owner;
	WordMemoryToggleClick(UIWordMemory uiwordmemory){
		owner = uiwordmemory;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.explainView.getVisibility() == View.GONE) {
			owner.explainView.setVisibility(View.VISIBLE);
			owner.showButton.setVisibility(View.GONE);
		} else {
			owner.explainView.setVisibility(View.GONE);
			owner.showButton.setVisibility(View.VISIBLE);
		}
	}

}
