/*
 * No-op button handler, so a click only closes the dialog.
 */
package com.fenvatec.ksbao.common;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
    }
}
