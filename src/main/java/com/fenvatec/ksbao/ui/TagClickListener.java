package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.bean.QuestionNode;

class TagClickListener implements View.OnClickListener {
	private final UIMyNotes notes;

	TagClickListener(UIMyNotes notes) {
		this.notes = notes;
	}

	/**
	 * The view tag picks the reply target: a group (a note) or a node (a reply), each by its id,
	 * the ID that "ReplyID:" names; any other tag does nothing.
	 */
	public void onClick(View v) {
		if (v.getTag() instanceof QuestionGroup) {
			QuestionGroup group = (QuestionGroup) v.getTag();
			notes.sendReply(group.getId(), notes.topic.getId());
		} else if (v.getTag() instanceof QuestionNode) {
			QuestionNode node = (QuestionNode) v.getTag();
			notes.sendReply(node.getId(), notes.topic.getId());
		}
	}
}
