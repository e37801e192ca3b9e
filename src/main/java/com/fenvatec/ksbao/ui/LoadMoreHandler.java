/*
 * Handles each load-more page for the notes list. A page is appended only when its last id differs
 * from the stored noteText. In that case noteText and pageIndex advance, so a page that repeats
 * the last one seen is reported as having no more data.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

import java.util.List;

class LoadMoreHandler extends Handler {
	private final LoadMoreRefreshListener host;

	LoadMoreHandler(LoadMoreRefreshListener host) {
		this.host = host;
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(Message message) {

		if (message.what == BaseApiController.STATE_OK) {
			List<QuestionGroup> tempNotes = (List<QuestionGroup>) message.obj;
			// An empty page changes nothing, but the pull view is still released below.
			if (!tempNotes.isEmpty()) {
				QuestionGroup lastTempNote = tempNotes.get(tempNotes.size() - 1);
				String tempNoteText = lastTempNote.getId() + "";
				// Example: noteText "12" and a page ending in id 12 show the toast and leave
				// pageIndex unchanged.
				if (host.notes.noteText.equals(tempNoteText)) {
					CommonUtils.showToast(host.notes.getAppContext(), "没有数据了");
				} else {
					host.notes.everyoneAdapter.getItems().addAll(tempNotes);
					host.notes.everyoneAdapter.notifyDataSetChanged();
					host.notes.findViewById(R.id.error_logo).setVisibility(View.GONE);
					host.notes.noteText = tempNoteText;
					host.notes.pageIndex++;
				}
			}

		} else if (message.what == BaseApiController.STATE_ERROR) {
			CommonUtils.showToast(host.notes.getAppContext(), message.obj.toString());
		}

		// 让刷新结束
		host.notes.pullRefreshView.onRefreshComplete();

	}
}
