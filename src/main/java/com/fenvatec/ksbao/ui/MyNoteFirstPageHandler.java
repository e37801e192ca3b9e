/*
 * Handles the first page of notes for UIMyAllNote. Errors show the error logo or the callback's
 * message and close the progress dialog. A non-empty list goes to queryNotes as a first load
 * (refresh false), and its last note id is saved in searchText, which MyNoteLoadMoreHandler later
 * compares with to detect that no newer page exists.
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

class MyNoteFirstPageHandler extends Handler {

    final UIMyAllNote note;

    MyNoteFirstPageHandler(UIMyAllNote note) {
        this.note = note;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BaseApiController.STATE_EXCEPTION:
                ResultCallback call = (ResultCallback) msg.obj;
                call.showError(note.getAppContext());
                note.dismissProgress();
                break;
            case BaseApiController.STATE_ERROR:
                note.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
                note.dismissProgress();
                break;
            case BaseApiController.STATE_OK:
                List list = (List) msg.obj;
                // 没有笔记时显示空白提示
                if (list.isEmpty()) {
                    note.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
                    note.dismissProgress();
                    break;
                }
                // This branch does not dismiss the progress dialog.
                note.queryNotes(note.joinNoteIds(list), list, false);
                // searchText holds the id of the last note received, for example "57" for a page
                // ending at note 57.
                note.searchText = ((QuestionGroup) list.get(list.size()-1)).getId()+"";
                break;
            default:
                break;
        }
    }
}
