/*
 * Cancel button of the note dialog; it finishes the dialog activity without saving the edited
 * text.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class NoteCancelClickListener implements android.view.View.OnClickListener {
    final UIDialogNotes notes;

    NoteCancelClickListener(UIDialogNotes uidialognotes) {
        notes = uidialognotes;
    }

    @Override
    public void onClick(View view) {
        notes.finish();
    }
}
