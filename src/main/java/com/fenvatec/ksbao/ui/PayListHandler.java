/*
 * Passes a loaded order list to UIPayInfo.matchTime together with the pay type fixed at
 * construction; exceptions and errors are reported instead.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

import java.util.List;

class PayListHandler extends Handler {
	private final UIPayInfo info;
	/**
	 * Stored at construction and passed unchanged to matchTime for this request's reply.
	 */
	private final int payType;

	PayListHandler(UIPayInfo info, int payType) {
		this.info = info;
		this.payType = payType;
	}

	public void handleMessage(Message message) {
		if (message.what == BaseApiController.STATE_OK) {
			// The list is passed untyped; matchTime decides how to read its items.
			List<?> orders = (List<?>) message.obj;
			info.matchTime(payType, orders);
		} else if (message.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) message.obj).showError(info.getAppContext());
		}else if(message.what == BaseApiController.STATE_ERROR){
			CommonUtils.showToast(info.getAppContext(), message.obj.toString());
		}
	}
}
