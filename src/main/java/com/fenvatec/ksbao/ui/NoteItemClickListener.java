/*
 * Prepares a reply to the tapped row: the row's node becomes the reply button's tag, and the reply
 * block appears with the input focused.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.bean.QuestionNode;

class NoteItemClickListener implements AdapterView.OnItemClickListener {
	private final UIMyNotes notes;

	NoteItemClickListener(UIMyNotes notes) {
		this.notes = notes;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the current note's children, matching the reply adapter built from that
		// same list.
		QuestionNode node = (QuestionNode) notes.note.getChildren().get(position);
		notes.replyButton.setTag(node);
		// 使发表按钮显示出来
		notes.replyEditText.requestFocus();
		notes.replyBlock.setVisibility(View.VISIBLE);
	}
}
