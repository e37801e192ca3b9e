/*
 * Dialog confirm handler that asks noteService to delete the note named by the stored content
 * string and routes the result to NoteAddResultHandler.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class NoteAddDialogListener implements DialogInterface.OnClickListener {

    private final String content;
    final UIMyNotes notes;

    NoteAddDialogListener(UIMyNotes notes, String content) {
        this.notes = notes;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        notes.noteService.deleteNote(content + "", new NoteAddResultHandler(this));
    }

}
