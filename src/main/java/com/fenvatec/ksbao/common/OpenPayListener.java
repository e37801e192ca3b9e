/*
 * Button handler that opens the UISelectPayMoney screen from the stored activity with an explicit
 * intent, leaving the dialog to close on its own.
 */
package com.fenvatec.ksbao.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.ui.UISelectPayMoney;

class OpenPayListener implements DialogInterface.OnClickListener
{
    private final Activity activity;

    OpenPayListener(final Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        Intent intent = new Intent();
        intent.setClass(activity, UISelectPayMoney.class);
        activity.startActivity(intent);
    }
}
