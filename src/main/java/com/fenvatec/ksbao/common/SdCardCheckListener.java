/*
 * Confirm handler for the SD card prompt: it checks external storage again when pressed, shows a
 * toast if storage is still unavailable, and dismisses the dialog either way.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvatec.ksbao.StorageUtils;

class SdCardCheckListener implements DialogInterface.OnClickListener
{
    private final Context context;

    SdCardCheckListener(final Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        if (!StorageUtils.isExternalStorageAvailable())
        {
            CommonUtils.showToast(context, "您的SD卡已经移除，请插入SD卡后操作");
        }
        dialog.dismiss();
    }
}
