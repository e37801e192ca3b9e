/*
 * Dialog button handler that dismisses the dialog, then passes the held EditText as the clicked
 * View to a View.OnClickListener, so that listener can read what was typed.
 */
package com.fenvatec.ksbao.common;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

	class ConfirmClickListener implements DialogInterface.OnClickListener{
		private final View.OnClickListener clickListener;
		private final EditText et;
		
		ConfirmClickListener(View.OnClickListener clickListener, EditText input){
			this.clickListener = clickListener;
			this.et = input;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			clickListener.onClick(et);
		}

	}
