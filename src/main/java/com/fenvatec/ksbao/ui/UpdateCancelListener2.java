/*
 * Finishes UIUpdate as soon as the dialog this listener is attached to gets cancelled.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class UpdateCancelListener2 implements DialogInterface.OnCancelListener
{
  final UIUpdate owner;

  UpdateCancelListener2(UIUpdate uiupdate)
  {
    owner = uiupdate;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    owner.finish();
  }
}
