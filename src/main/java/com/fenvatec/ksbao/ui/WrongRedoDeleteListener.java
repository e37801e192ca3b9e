/*
 * Confirm button of the delete dialog for one wrong-answer redo item. It dismisses the dialog and
 * asks the service to remove the item by its id, passing a new WrongRedoDeleteHandler to receive
 * the reply.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

/**
 * 监听错题重做列表项删除按钮的点击
 */
class WrongRedoDeleteListener implements DialogInterface.OnClickListener{
	
	final UIWrongRedoTestList list;
	private final int itemId;
	
	WrongRedoDeleteListener(UIWrongRedoTestList list, int itemId){
		this.list = list;
		this.itemId = itemId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		list.wrongRedoService.removeWrongRedoTest("" + itemId, new WrongRedoDeleteHandler(this));
	}

}
