/*
 * Opens UIFontSize from the setup screen and passes the screen's current fontSizeFlag in the
 * "fontSize" extra.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class FontSizeClickListener2 implements android.view.View.OnClickListener {

    final UISoftwareSetup activity;

    FontSizeClickListener2(UISoftwareSetup setup) {
        activity = setup;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UIFontSize.class);
        intent.putExtra("fontSize", activity.fontSizeFlag);
        activity.startActivity(intent);
    }
}
