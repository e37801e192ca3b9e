/*
 * Click handler on the login screen that opens the subject center with a new explicit intent,
 * whatever view was clicked.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class SubjectCenterClickListener implements View.OnClickListener {
    final UILogin login;

    SubjectCenterClickListener(UILogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.login, UISubjectCenter.class);
        this.login.startActivity(intent);
    }
}
