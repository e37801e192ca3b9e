/*
 * Save button of the note dialog: non-empty text is saved under the dialog's noteId and logged as
 * an "AlterNote" event, and empty text does nothing.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.util.StatisticsHelper;

class NoteSaveClickListener implements android.view.View.OnClickListener {
    final UIDialogNotes notes;

    NoteSaveClickListener(UIDialogNotes uidialognotes) {
        notes = uidialognotes;
    }

    @Override
    public void onClick(View view) {
        // Only empty text is rejected; text made only of spaces counts as non-empty and is saved.
        if ((new StringBuilder()).append(notes.noteEdit.getText()).toString() != null && !(new StringBuilder()).append(notes.noteEdit.getText()).toString().equals("")) {
            notes.saveNote(notes.noteId, notes.noteEdit.getText().toString());
            StatisticsHelper.logEvent(notes, "AlterNote");
        }
    }
}
