/*
 * Confirm button for deleting a note in UIMyAllNote. The stored int is sent as the note id string,
 * and NoteDeleteHandler also receives it as the list position to remove.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class NoteDeleteDialogListener implements android.content.DialogInterface.OnClickListener {

    private final int position;
    final UIMyAllNote note;

    NoteDeleteDialogListener(UIMyAllNote note, int position) {
        this.note = note;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        note.noteService.deleteNote(position+"", new NoteDeleteHandler(this, position));
    }
}
