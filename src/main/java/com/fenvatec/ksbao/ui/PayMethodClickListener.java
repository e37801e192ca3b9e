/*
 * Handles the pay screen's method rows and its pay-now button. Each method row checks its own
 * icon, clears the other two, and sets payEnabled and payPending, which PayFlowHandler later reads
 * to pick the payment route. Pay now calls queryWxPayState and logs a statistics event describing
 * the order.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.StatisticsHelper;

import java.util.HashMap;

class PayMethodClickListener implements View.OnClickListener {
	private final UIPayInfo info;

	PayMethodClickListener(UIPayInfo info) {
		this.info = info;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payInfo_rltMobilePay:
			info.mobilePayIcon.setBackgroundResource(R.drawable.checkbox_checked);
			info.wapPayIcon.setBackgroundResource(R.drawable.checkbox_normal);
			info.wxPayIcon.setBackgroundResource(R.drawable.checkbox_normal);
			// Mobile row: enabled true and pending false, which PayFlowHandler reads as the pay()
			// route.
			info.payEnabled = true;
			info.payPending = false;
			break;
		case R.id.payInfo_rltWapPay:
			info.mobilePayIcon.setBackgroundResource(R.drawable.checkbox_normal);
			info.wapPayIcon.setBackgroundResource(R.drawable.checkbox_checked);
			info.wxPayIcon.setBackgroundResource(R.drawable.checkbox_normal);
			// Wap row: both flags false, which PayFlowHandler reads as the UIWapPay route.
			info.payEnabled = false;
			info.payPending = false;
			break;
		case R.id.payInfo_rlWxPay:
			info.mobilePayIcon.setBackgroundResource(R.drawable.checkbox_normal);
			info.wapPayIcon.setBackgroundResource(R.drawable.checkbox_normal);
			info.wxPayIcon.setBackgroundResource(R.drawable.checkbox_checked);
			// payInfo_rlWxPay row: pending true with enabled false; no row sets both flags to
			// true.
			info.payEnabled = false;
			info.payPending = true;

			break;
		case R.id.payInfo_btnPayNow:
			info.queryWxPayState();

			PracticeRecord record = info.getAppContext().getSessionState().getSubjectInfo();
			HashMap<String, String> requestInfo = new HashMap<String, String>();
			requestInfo.put("科目", record.getName());
			requestInfo.put("科目英文", record.getSubjectEnglishName());
			// Duration is sent with a day suffix, so 30 becomes "30天".
			requestInfo.put("购买时长", info.orderInfo.getDuration() + "天");
			requestInfo.put("价格", info.orderInfo.getPrice());
			// Pay type 0 gets the first label, and any other value gets the second.
			requestInfo.put("购买方式", info.orderInfo.getPayType() == 0 ? "在线充值" : "充值码购买");
			StatisticsHelper.logEventWithParams(info, "ActivationPay", (HashMap<String, String>) requestInfo);
			break;
		}
	}
}
