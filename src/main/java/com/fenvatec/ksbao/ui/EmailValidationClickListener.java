/*
 * Click handler that passes straight to UIEmailValidation.checkValidation and keeps no state
 * beyond the screen reference.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class EmailValidationClickListener implements android.view.View.OnClickListener {
    final UIEmailValidation validation;

    EmailValidationClickListener(UIEmailValidation uiemailvalidation) {
        validation = uiemailvalidation;
    }

    @Override
    public void onClick(View view) {
        validation.checkValidation();
    }
}
