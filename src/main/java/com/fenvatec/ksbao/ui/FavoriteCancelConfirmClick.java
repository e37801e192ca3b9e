/*
 * Confirms removing the favorite mark from one row of the wrong-question list. The row position is
 * captured at construction and mapped to a question id through the list's paper.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.os.SystemClock;

import com.fenvatec.ksbao.common.CommonUtils;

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
		// 取消的是该行试题的收藏，传试题编号而不是行号
		list.wrongRedoService.setFavorite(false, list.paper.getQuestions().get(position).getTestId());
		CommonUtils.showToast(list.getAppContext(), "收藏取消成功");
		// Pauses for 500 ms before setting dataChanged and reloading, so the reload happens after
		// the toast appears.
		SystemClock.sleep(500);
		list.dataChanged = true;
		list.loadTests();
	}
}
