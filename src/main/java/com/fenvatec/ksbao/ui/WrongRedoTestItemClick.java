/*
 * Starts a redo at the tapped row by passing its position to UIWrongRedoTestList.startRedo.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

class WrongRedoTestItemClick implements AdapterView.OnItemClickListener
{
	final UIWrongRedoTestList	list;

	WrongRedoTestItemClick(UIWrongRedoTestList uiWrongRedoTestList)
	{
		list = uiWrongRedoTestList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
	{
		list.startRedo(position);
	}
}
