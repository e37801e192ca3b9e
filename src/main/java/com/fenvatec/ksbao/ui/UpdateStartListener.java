/*
 * Dialog button listener that starts UIUpdate's download of the UpdateInfo given at construction,
 * with no network check of its own.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.bean.UpdateInfo;

class UpdateStartListener implements DialogInterface.OnClickListener
{
  final UIUpdate owner;

  UpdateStartListener(UIUpdate uiupdate, UpdateInfo updateinfo)
  {
    owner = uiupdate;
    info = updateinfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    owner.startDownload(info);
  }

  private final UpdateInfo info;
}
