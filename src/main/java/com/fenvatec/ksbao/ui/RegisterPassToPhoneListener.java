/*
 * Switches from pass registration to phone registration by starting UIRegisterPhone and finishing
 * the current screen, so back does not return to it.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class RegisterPassToPhoneListener implements View.OnClickListener {
    private final UIRegisterPass pass;

    RegisterPassToPhoneListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(pass, UIRegisterPhone.class);
        pass.startActivity(intent);
        pass.finish();
    }
}
