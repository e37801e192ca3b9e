/*
 * Item click handler for the pay screen whose callback does nothing, so list item taps have no
 * effect on the selection.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {

	final UISelectPayMoney money;

	EmptyItemClickListener(UISelectPayMoney money) {
		this.money = money;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
