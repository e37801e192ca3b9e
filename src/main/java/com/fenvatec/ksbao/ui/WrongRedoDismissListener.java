/*
 * Cancel button of the delete dialog on UIWrongRedoTestList; it only dismisses the dialog and
 * deletes nothing.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

/**
 * 隐藏删除错题对话框
 */
class WrongRedoDismissListener implements DialogInterface.OnClickListener {
	
	final UIWrongRedoTestList list;
	
	WrongRedoDismissListener(UIWrongRedoTestList list){
		this.list = list;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
