/*
 * Handles the result of sending a reply for UIMyNotes. It rebuilds the note's reply list the same
 * way NotesListRefreshHandler does, shows a success toast only on success, and closes the progress
 * dialog for every outcome.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.ui.adapter.NoteListAdapter;

class ReplyResultHandler extends Handler {
	private final MyNotesQueryHandler host;

	ReplyResultHandler(MyNotesQueryHandler host) {
		this.host = host;
	}

	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			// The list is shown only when notes.note has children; an empty list or a failed
			// result hides it.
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

		if (msg.what == BaseApiController.STATE_OK)
			CommonUtils.showToast(host.notes.getAppContext(), "回复成功");

		if (host.notes.progressDialog != null)
			host.notes.progressDialog.dismiss();
	}
}
