/*
 * Opens the reply dialog for whichever note a view is tagged with. A QuestionGroup tag replies to
 * the group itself, and a QuestionNode tag replies to that node under its parent group. Both pass
 * the question's all-test id, and a view with any other tag, or none, is ignored.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.bean.QuestionNode;

class EveryoneNotesClickListener implements android.view.View.OnClickListener {
    final UIEveryoneNotes notes;

    EveryoneNotesClickListener(UIEveryoneNotes uieveryonenotes) {
        notes = uieveryonenotes;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof QuestionGroup) {
            QuestionGroup questiongroup = (QuestionGroup) view.getTag();
            notes.showReplyDialog(questiongroup, questiongroup.getId(), questiongroup.getQuestion().getAllTestId());
        } else if (view.getTag() instanceof QuestionNode) {
            QuestionNode questionnode = (QuestionNode) view.getTag();
            notes.showReplyDialog(questionnode.getGroup(), questionnode.getId(), questionnode.getGroup().getQuestion().getAllTestId());
        }
    }
}
