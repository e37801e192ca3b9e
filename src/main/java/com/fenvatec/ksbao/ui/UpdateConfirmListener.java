/*
 * Confirm listener for an update prompt: it toasts the number of update actions, then downloads at
 * once when the network type is 1. On any other type it downloads only if the property gprs_on
 * equals "true" in any case; if the property is missing or has another value, the dialog is
 * dismissed and showNoWifiDialog runs instead.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.bean.UpdateInfo;
import com.fenvatec.ksbao.common.CommonUtils;

class UpdateConfirmListener implements DialogInterface.OnClickListener
{
  final UIUpdate owner;

  UpdateConfirmListener(UIUpdate uiupdate, UpdateInfo updateinfo)
  {
    owner = uiupdate;
    info = updateinfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    CommonUtils.showToast(owner.getAppContext(), info.getActions().size()
        + "个更新");

    if (owner.getAppContext().getNetworkType() == 1)
    {
      owner.startDownload(info);
    }
    else
    {
      String gprsOn = owner.getAppContext().getProperty("gprs_on");
      if ((gprsOn == null)
          || (!gprsOn.equalsIgnoreCase("true")))
      {
        dialog.dismiss();
        owner.showNoWifiDialog(info);
      }
      else
      {
        owner.startDownload(info);
      }
    }
  }

  private final UpdateInfo info;
}
