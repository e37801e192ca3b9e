/*
 * Cancel listener that finishes the UIUpdate activity whenever the dialog it is attached to is
 * cancelled.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener
{
  final UIUpdate owner;

  UpdateCancelListener(UIUpdate uiupdate)
  {
    owner = uiupdate;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    owner.finish();
  }
}
