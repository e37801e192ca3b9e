/*
 * Click handler that picks the CET6 subject by passing a display name and the code "CET6" to
 * chooseSubject.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ChooseCet6Listener implements android.view.View.OnClickListener {
    final UIChooseSubject subject;

    ChooseCet6Listener(UIChooseSubject uichoosesubject) {
        subject = uichoosesubject;
    }

    @Override
    public void onClick(View view) {
        subject.chooseSubject("CET6级英语", "CET6");
    }
}
