/*
 * Handles the edit and delete buttons of a note's popup in UIMyAllNote, taking the QuestionGroup
 * note from the button's view tag. Edit opens UIDialogNotes with the note's content, question
 * title and id, and delete asks UIMyAllNote to confirm. Every click then closes the popup window
 * if one exists.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.siliuji.R;

class MyNoteClickListener implements android.view.View.OnClickListener {

    final UIMyAllNote note;

    MyNoteClickListener(UIMyAllNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        QuestionGroup question = null;
        switch(v.getId()){
            case R.id.btn_myAllNoteEdit:
                question = (QuestionGroup) v.getTag();
                // getIntent is reused, so extras already on the activity's intent travel along
                // with the three added here.
                Intent intent = note.getIntent();
                intent.setClass(note, UIDialogNotes.class);
                intent.putExtra("content", question.getContent());
                intent.putExtra("topic", question.getQuestion().getTitle());
                intent.putExtra("noteID", question.getId()+"");
                note.startActivity(intent);
                break;
            case R.id.btn_myAllNoteDel:
                question = (QuestionGroup) v.getTag();
                note.confirmDeleteNote(question.getId());
                break;
        }
        if (note.popupWindow != null){
            note.popupWindow.dismiss();
        }
    }
}
