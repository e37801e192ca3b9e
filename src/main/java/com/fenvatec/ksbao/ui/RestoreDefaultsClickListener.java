/*
 * Asks whether to reset all settings to their defaults. "是" goes to
 * RestoreDefaultsConfirmListener, which calls resetSettings on the setup screen. "否" goes to
 * RestoreDefaultsCancelListener, which does nothing.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class RestoreDefaultsClickListener implements android.view.View.OnClickListener {

    final UISoftwareSetup activity;

    RestoreDefaultsClickListener(UISoftwareSetup setup) {
        activity = setup;
    }

    @Override
    public void onClick(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                activity);

        builder.setTitle("考试宝典提示您");
        builder.setMessage("确定恢复所有设置为默认吗？");
        builder.setPositiveButton("是", new RestoreDefaultsConfirmListener(
                this));
        builder.setNegativeButton("否", new RestoreDefaultsCancelListener(
                this));

        builder.show();
    }
}
