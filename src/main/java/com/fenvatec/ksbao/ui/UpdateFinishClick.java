/*
 * Dialog button listener that finishes UIUpdate, whichever button was pressed.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class UpdateFinishClick implements DialogInterface.OnClickListener
{
  final UIUpdate owner;

  UpdateFinishClick(UIUpdate uiupdate)
  {
    owner = uiupdate;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    owner.finish();
  }
}
