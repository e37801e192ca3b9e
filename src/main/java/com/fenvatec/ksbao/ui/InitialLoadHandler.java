/*
 * Handles the result of the first notes load for UIMyNotes. On success it binds the received
 * groups to a new adapter, shows either the list layout or the error logo, and records the last
 * group's id in noteText. LoadMoreHandler later compares that id to detect a repeated page.
 * Exception results are reported through their callback, and error results show the error logo.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.EveryoneNoteAdapter;

import java.util.List;

class InitialLoadHandler extends Handler {
	private final UIMyNotes notes;

	InitialLoadHandler(UIMyNotes notes) {
		this.notes = notes;
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(Message message) {
		if (message.what == BaseApiController.STATE_OK) {
			List<QuestionGroup> everyones = (List<QuestionGroup>) message.obj;
			// The adapter is rebuilt even for an empty list, so rows from an earlier load are
			// replaced.
			notes.everyoneAdapter = new EveryoneNoteAdapter(notes, everyones, notes.topic);
			notes.noteListView.setAdapter(notes.everyoneAdapter);
			if (everyones.isEmpty()) {
				notes.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
				notes.everyoneLayout.setVisibility(View.GONE);
			} else {
				notes.findViewById(R.id.error_logo).setVisibility(View.GONE);
				notes.everyoneLayout.setVisibility(View.VISIBLE);
			}
			// 存放上次的最后笔记ID
			if (!everyones.isEmpty()) {
				// Example: groups with ids 7, 9 and 12 leave noteText as "12".
				QuestionGroup lastNode = everyones.get(everyones.size() - 1);
				notes.noteText = lastNode.getId() + "";
			}
		} else if (message.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) message.obj).showError(notes.getAppContext());
		} else if(message.what == BaseApiController.STATE_ERROR){
			notes.everyoneLayout.setVisibility(View.GONE);
			notes.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
		}

		// Runs for every outcome, so the loading dialog closes on failure too.
		if (notes.progressDialog != null)
			notes.progressDialog.dismiss();
	}
}
