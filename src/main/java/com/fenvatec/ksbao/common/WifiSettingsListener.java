/*
 * Button handler that opens the system Wi-Fi settings screen through the
 * android.settings.WIFI_SETTINGS action, started from the context it was built with.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsListener implements DialogInterface.OnClickListener
{
    private final Context context;

    WifiSettingsListener(final Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        context.startActivity(intent);
    }
}
