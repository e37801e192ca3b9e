/*
 * Cancel button of the page-jump dialog on UIWrongRedoTestList; it only dismisses the dialog and
 * leaves the current page unchanged.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

/**
 * 页面跳转按钮，取消按钮监听器
 */
class PageJumpCancelListener implements DialogInterface.OnClickListener {
	
	final UIWrongRedoTestList list;
	
	PageJumpCancelListener(UIWrongRedoTestList list) {
		this.list = list;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
