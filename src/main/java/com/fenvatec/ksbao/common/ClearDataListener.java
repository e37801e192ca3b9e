/*
 * Dialog button handler that dismisses its dialog, clears the application cache through
 * CacheUtils, then exits the app through ServiceLocator using the context it was built with.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.util.CacheUtils;

class ClearDataListener implements DialogInterface.OnClickListener
{
    private final Context context;

    ClearDataListener(final Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
        CacheUtils.clearCache(AppContext.getInstance());
        ServiceLocator.getInstance().exitApp(context);
    }
}
