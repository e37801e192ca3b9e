package com.fenvatec.ksbao.ui;

import android.view.ContextMenu;
import android.view.View;

/**
 * Builds the wrong-question list's long-press menu: a header plus three items with ids 0, 1 and 2,
 * for details, remove and cancel.
 */
class TestListContextMenuListener implements View.OnCreateContextMenuListener
{
	final UIWrongRedoTestList	list;

	TestListContextMenuListener(UIWrongRedoTestList uiWrongRedoTestList)
	{
		list = uiWrongRedoTestList;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		menu.setHeaderTitle("菜单");
		// All items use group 0 and order 0, so they keep the order in which they are added.
		menu.add(0, 0, 0, "显示详情");
		menu.add(0, 1, 0, "移除试题");
		menu.add(0, 2, 0, "取消");
	}
}
