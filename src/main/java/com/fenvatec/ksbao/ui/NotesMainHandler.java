/*
 * Handles the result of loading the note for UIMyNotes. A found note is shown with its content and
 * relative time, and its replies are then requested with NotesListRefreshHandler. A null note
 * shows the add-note block instead.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.TimeUtils;

class NotesMainHandler extends Handler {
	final UIMyNotes notes;

	NotesMainHandler(UIMyNotes notes) {
		this.notes = notes;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case BaseApiController.STATE_OK:
			notes.note = (QuestionGroup) message.obj;
			// This break only leaves the switch, so the dialog dismissal below still runs.
			if(notes.note == null){
				notes.addNoteBlock.setVisibility(View.VISIBLE);
				break;
			}
			notes.addNoteBlock.setVisibility(View.GONE);
			notes.noteBlock.setVisibility(View.VISIBLE);
			notes.noteContentView.setText(notes.note.getContent());
			notes.timeView.setText(TimeUtils.formatRelativeTime(notes.note.getNoteTime()));
			notes.noteService.loadReplies(notes.note, new NotesListRefreshHandler(this));
			break;
		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(notes.getBaseContext(), message.obj.toString());
			break;
		case BaseApiController.STATE_EXCEPTION:
			((ResultCallback) message.obj).showError(notes.getAppContext());
			break;
		}
		// Runs for every result, including codes the switch does not handle.
		if (notes.progressDialog != null)
			notes.progressDialog.dismiss();
	}
}
