/*
 * Dialog button listener that, unless owner.downloading is set, clears updateRepository and
 * finishes UIUpdate; while that flag is set, clicks do nothing.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener
{
  final UIUpdate owner;

  UpdateDismissListener(UIUpdate uiupdate)
  {
    owner = uiupdate;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (!owner.downloading)
    {
      owner.updateRepository.clear();
      owner.finish();
    }
  }
}
