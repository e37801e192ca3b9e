/*
 * Receives the result of the first notes request and fills the notes screen. A successful result
 * is added to the adapter, and the id of its last note goes into lastNoteId, which later page
 * loads compare against. An exception shows the callback's error, and an error result shows the
 * error logo.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.siliuji.R;

import java.util.List;

/**
 * First load of a question's notes.
 */
class EveryoneNotesLoadHandler extends Handler {
    final UIEveryoneNotes notes;

    EveryoneNotesLoadHandler(UIEveryoneNotes uieveryonenotes) {
        notes = uieveryonenotes;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == BaseApiController.STATE_OK) {
            List list = (List) message.obj;
            // An empty first page means there are no notes at all, so the error logo also serves
            // as the empty state.
            if (list.isEmpty())
                notes.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
            else {
                notes.adapter.getItems().addAll(list);
                notes.adapter.notifyDataSetChanged();
                // For notes with ids 7, 9 and 12, this stores "12".
                notes.lastNoteId = (new StringBuilder()).append(((QuestionGroup) list.get(-1 + list.size())).getId()).toString();
            }
        } else if (message.what == BaseApiController.STATE_EXCEPTION) {
            ResultCallback resultcallback = (ResultCallback) message.obj;
            resultcallback.showError(notes.getAppContext());
        } else if (message.what == BaseApiController.STATE_ERROR)
            notes.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
        // Runs after every outcome, so the loading dialog is closed even when the load fails.
        if (notes.progressDialog != null)
            notes.progressDialog.dismiss();
    }
}
