/*
 * Routes the activation screen's three buttons. The activation button checks the entered code and,
 * for a logged-in user, asks for confirmation. The other two set a pay type on the shared order
 * and open the amount-selection screen with that order.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.StatisticsHelper;

class ActivationClickListener implements android.view.View.OnClickListener {
	final UIActivation owner;

	ActivationClickListener(UIActivation uiactivation) {
		owner = uiactivation;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.uiActivation_btnActivation: 
			// The confirmation dialog appears only when both the code check and the login check
			// pass; the event below is logged in every case.
			if (owner.validateCode())
			{
				if (com.fenvatec.ksbao.common.CommonUtils.checkLogin(owner)){
					owner.showConfirmDialog(owner);
				}	
			}
			StatisticsHelper.logEvent(owner, "Activation");
			break;

		case R.id.uiActivation_rltOnline: 
			// Pay type 0 marks the online route and 1 the purchased-number route; it is set before
			// the order is attached to the intent.
			owner.orderInfo.setPayType(0);
			intent = new Intent(owner,
					UISelectPayMoney.class);
			intent.putExtra("orderInfo", owner.orderInfo);
			owner.startActivity(intent);
			StatisticsHelper.logEvent(owner,
					"ActivationOnline");
			break;
		case R.id.uiActivation_rltBuyNum:
			owner.orderInfo.setPayType(1);
			intent = new Intent(owner,
					UISelectPayMoney.class);
			intent.putExtra("orderInfo", owner.orderInfo);
			owner.startActivity(intent);
			StatisticsHelper.logEvent(owner,
					"ActivationBuyNum");
			break;
		}
	}
}
