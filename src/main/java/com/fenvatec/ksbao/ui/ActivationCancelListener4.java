/*
 * Dialog button listener for UIActivation that only cancels the dialog whose button was clicked.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class ActivationCancelListener4 implements DialogInterface.OnClickListener
{
  final UIActivation owner;

  ActivationCancelListener4(UIActivation uiactivation)
  {
    owner = uiactivation;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
