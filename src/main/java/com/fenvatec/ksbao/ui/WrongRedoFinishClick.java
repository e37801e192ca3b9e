/*
 * Closes the wrong-question redo screen when the view is clicked.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class WrongRedoFinishClick implements View.OnClickListener
{
	final UIWrongRedo	redo;

	WrongRedoFinishClick(UIWrongRedo uiWrongRedo)
	{
		redo = uiWrongRedo;
	}

	@Override
	public void onClick(View v)
	{
		redo.finish();
	}
}
