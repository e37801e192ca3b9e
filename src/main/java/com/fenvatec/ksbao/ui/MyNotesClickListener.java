/*
 * Click handler for UIMyNotes. The add button saves a note, the edit button opens UIDialogNotes
 * with the current note's content, question title and id, and the delete button asks for
 * confirmation. Every click then dismisses morePopup if it exists.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.bean.QuestionNode;
import com.fenvatec.ksbao.siliuji.R;

class MyNotesClickListener implements android.view.View.OnClickListener {

    final UIMyNotes notes;

    MyNotesClickListener(UIMyNotes notes) {
        this.notes = notes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddNote:
                notes.saveNote();
                break;
            case R.id.btn_myAllNoteEdit:
                // getIntent is reused, so the activity's existing extras are forwarded too.
                Intent intent = notes.getIntent();
                intent.setClass(notes, UIDialogNotes.class);
                intent.putExtra("content", notes.note.getContent());
                intent.putExtra("topic", notes.note.getQuestion().getTitle());
                intent.putExtra("noteID", notes.note.getId()+"");
                notes.startActivity(intent);
                break;
            case R.id.btn_myAllNoteDel://删除笔记
                String ids = null;
                for (int i = 0; i < notes.note.getChildren().size(); i++) {
                    ids += ((QuestionNode) notes.note.getChildren().get(i)).getId();
                }
                // Confirmation is offered only when the note has fewer than 10 children: with 3
                // replies the dialog appears, and with 12 the click only closes the popup.
                if (notes.note.getChildren().size() < 10) {
                    notes.confirmDelete(notes.note.getId()+"");
                }
                break;
            default:
                break;
        }
        if(notes.morePopup != null){
            notes.morePopup.dismiss();
        }
    }
}
