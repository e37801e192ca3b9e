/*
 * Confirm handler for the exit dialog: it calls logout on the AccountApi service from AppContext,
 * then exits the app through ServiceLocator using the stored context.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.AccountApi;

class LogoutListener implements DialogInterface.OnClickListener
{
    private final Context context;

    LogoutListener(final Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        ((AccountApi) AppContext.getInstance().getService(AccountApi.class)).logout();
        ServiceLocator.getInstance().exitApp(context);
    }
}
