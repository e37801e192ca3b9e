/*
 * Asks the user to confirm clearing the question bank and downloading it again. Only the positive
 * button acts, through ClearBankConfirmListener. The negative button has no listener, so it just
 * closes the dialog.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class ClearBankClickListener implements android.view.View.OnClickListener {

    final UISoftwareSetup activity;

    ClearBankClickListener(UISoftwareSetup setup) {
        activity = setup;
    }

    @Override
    public void onClick(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                activity);
        builder.setTitle(R.string.alert_title);
        builder.setMessage("你确定要清除当前题库并重新下载吗?");
        builder.setPositiveButton(R.string.sure,
                new ClearBankConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
