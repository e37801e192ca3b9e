/*
 * Wipes the local question data after confirmation, shows a toast, starts the update screen and
 * closes the setup screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.AppUtils;

class ClearBankConfirmListener implements
        android.content.DialogInterface.OnClickListener {

    final ClearBankClickListener outer;

    ClearBankConfirmListener(com.fenvatec.ksbao.ui.ClearBankClickListener clickListener) {
        outer = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Cleared before the files are deleted, so the flag never says loaded while deletion is
        // under way.
        outer.activity.getAppContext().setDataLoaded(false);
        AppUtils.deleteFiles(
                outer.activity.getAppContext().getDataPath());
        CommonUtils.showToast(outer.activity.getAppContext(), "清除成功");
        outer.activity.startActivity(new Intent(outer.activity, UIUpdate.class));
        // Finished after UIUpdate is started, which takes the setup screen off the back stack.
        outer.activity.finish();
    }
}
