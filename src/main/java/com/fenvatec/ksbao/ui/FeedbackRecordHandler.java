/*
 * Acts on the result of deleting a feedback record. Success reloads the owner's list; any other
 * result shows a "delete failed" toast.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

class FeedbackRecordHandler extends Handler {
	final UIFeedbackRecord owner;
	
	FeedbackRecordHandler(UIFeedbackRecord owner) {
		this.owner = owner;
	}
	
	/*
	 * 刷新界面 (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// Every code other than STATE_OK, exceptions included, ends in the same toast, and msg.obj
		// is never read.
		if (msg.what == BaseApiController.STATE_OK) {
			owner.refreshList();
		} else {
			CommonUtils.showToast(owner.getAppContext(), "删除失败！");
		}
	}
}
