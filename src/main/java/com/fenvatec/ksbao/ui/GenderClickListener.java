/*
 * Opens UIGender from the according screen, reusing that screen's own intent and filling it with
 * the shown profile values as extras.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

class GenderClickListener implements android.view.View.OnClickListener {
    final UIPersonalDataAccording according;

    GenderClickListener(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void onClick(View view) {
        // getIntent returns the screen's own intent object, which is changed in place here, so its
        // class and extras stay altered after the gender screen starts.
        Intent intent = according.getIntent();
        //定义使用intent 来指定当前位置以及要跳转到的activity
        intent.setClass(according, UIGender.class);
        // getText returns a CharSequence, so these three extras go in through the CharSequence
        // overload of putExtra.
        intent.putExtra("username", according.nicknameText.getText());
        intent.putExtra("region", according.genderText.getText());
        intent.putExtra("tvRegion", according.birthText.getText());
        intent.putExtra("email", according.emailValue);
        // This second "region" put replaces the earlier one, so UIGender receives regionValue
        // under that key.
        intent.putExtra("region", according.regionValue);
        intent.putExtra("tel", according.phoneValue);
        according.startActivity(intent);
    }
}
