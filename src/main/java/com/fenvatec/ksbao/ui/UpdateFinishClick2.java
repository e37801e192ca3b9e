/*
 * Closes UIUpdate on any dialog button click; the dialog and the button index are ignored.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class UpdateFinishClick2 implements DialogInterface.OnClickListener
{
  final UIUpdate owner;

  UpdateFinishClick2(UIUpdate uiupdate)
  {
    owner = uiupdate;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    owner.finish();
  }
}
