/*
 * Click handler that picks the CET4 subject by passing a display name and the code "CET4" to
 * chooseSubject.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ChooseCet4Listener implements android.view.View.OnClickListener {
    final UIChooseSubject subject;

    ChooseCet4Listener(UIChooseSubject uichoosesubject) {
        subject = uichoosesubject;
    }

    @Override
    public void onClick(View view) {
        subject.chooseSubject("CET4级英语", "CET4");
    }
}
