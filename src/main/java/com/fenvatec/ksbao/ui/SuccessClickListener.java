/*
 * Handles the buttons on the pay success screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

class SuccessClickListener implements View.OnClickListener {
	private final UIPaySuccess success;

	SuccessClickListener(UIPaySuccess success) {
		this.success = success;
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.custom_title_right_btn:
		case R.id.paySuccess_btnUseNow:
			// Pay type 1 reopens UISelectPayMoney with the order, 0 goes to UISubjectCenter, and
			// any other value shows a toast; the screen finishes in all three cases.
			if (success.orderInfo.getPayType() == 1) {
				intent = new Intent(success, UISelectPayMoney.class);
				intent.putExtra("orderInfo", success.orderInfo);
				success.startActivity(intent);
			} else if(success.orderInfo.getPayType() == 0){
				success.startActivity(new Intent(success, UISubjectCenter.class));
			} else {
				CommonUtils.showToast(success, "不能识别支付方式");
			}

			success.finish();

			break;
		case R.id.paySuccess_btnMyAccess:
			// My account opens UIMyAccount and leaves this screen open.
			intent = new Intent(success, UIMyAccount.class);
			success.startActivity(intent);
			break;
		}
	}
}
