package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.bean.QuestionNode;

/**
 * The view tag decides what the reply answers. A QuestionGroup replies to its note, and a
 * QuestionNode replies to that node by id under its group.
 */
class MyNoteTagClickListener implements View.OnClickListener {

    final UIMyAllNote note;

    MyNoteTagClickListener(UIMyAllNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        QuestionGroup language = null;
        QuestionNode node = null;
        if (v.getTag() instanceof QuestionGroup) {
            language = (QuestionGroup) v.getTag();
            note.sendReply(language, language.getId(), language.getQuestion().getAllTestId());
        } else if (v.getTag() instanceof QuestionNode) {
            node = (QuestionNode) v.getTag();
            note.sendReply(node.getGroup(), node.getId(), node.getGroup().getQuestion().getAllTestId());
        }
    }
}
