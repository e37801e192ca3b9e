/*
 * Shows or hides the current note's reply list after replies load. Only a success with a non-empty
 * children list shows it, bound to a fresh NoteListAdapter. An empty list or any other result
 * hides it.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.ui.adapter.NoteListAdapter;

class NotesListRefreshHandler extends Handler {
	private final NotesMainHandler host;

	NotesListRefreshHandler(NotesMainHandler host) {
		this.host = host;
	}

	public void handleMessage(Message msg) {

		if (msg.what == BaseApiController.STATE_OK) {
			// Reads the children held on notes.note when the message arrives, not anything carried
			// in the message.
			if (!host.notes.note.getChildren().isEmpty()) {
				host.notes.replyListView.setVisibility(View.VISIBLE);
				host.notes.replyAdapter = new NoteListAdapter(host.notes, host.notes.note.getChildren());
				host.notes.replyListView.setAdapter(host.notes.replyAdapter);
			} else {
				host.notes.replyListView.setVisibility(View.GONE);
			}
		} else {
			host.notes.replyListView.setVisibility(View.GONE);
		}
	}
}
