package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.os.SystemClock;

import com.fenvatec.ksbao.common.CommonUtils;

/**
 * Confirms removing a favorite for the row position given at construction.
 */
class FavoriteCancelConfirmClick implements DialogInterface.OnClickListener
{
	final UIWrongRedoTestList	list;
	private final int									position;

	FavoriteCancelConfirmClick(UIWrongRedoTestList uiWrongRedoTestList, int i)
	{
		list = uiWrongRedoTestList;
		position = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		list.testService.setFavorite(false, position);
		CommonUtils.showToast(list.getAppContext(), "收藏取消成功");
		// Waits 500 ms on the thread that delivers the click, then marks the data changed and
		// reloads.
		SystemClock.sleep(500);
		list.dataChanged = true;
		list.loadTests();
	}
}
