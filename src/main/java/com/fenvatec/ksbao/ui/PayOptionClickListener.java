/*
 * Forwards a tap on a pay option view to the pay screen's selectPayOption, which handles the
 * selection.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PayOptionClickListener implements android.view.View.OnClickListener {

	final UISelectPayMoney money;

	PayOptionClickListener(UISelectPayMoney m) {
		this.money = m;
	}

	@Override
	public void onClick(View view) {
		money.selectPayOption(view);
	}
}
