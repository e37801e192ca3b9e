/*
 * Handles the reply to a load-more request from MyNoteLoadMoreListener and reaches UIMyAllNote
 * through that listener.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;

import java.util.List;

class MyNoteLoadMoreHandler extends Handler {

    final MyNoteLoadMoreListener listener;

    MyNoteLoadMoreHandler(MyNoteLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg1) {
        if (msg1.what == BaseApiController.STATE_OK) {
            List<QuestionGroup> list = (List<QuestionGroup>) msg1.obj;
            if (!list.isEmpty()) {
                String text = list.get(list.size()-1).getId()+"";
                // A page whose last id equals searchText means no newer notes. With searchText
                // "57", a page ending at 57 only shows a toast, while a page ending at 80 is
                // appended and re-queried as a refresh, sets searchText to "80" and moves
                // pageIndex from 2 to 3.
                if(listener.note.searchText.equals(list.get(list.size()-1).getId()+"")) {
                    CommonUtils.showToast(listener.note.getAppContext(), "没有数据了");
                }else {
                    listener.note.noteAdapter.getNotes().addAll(list);
                    listener.note.queryNotes(listener.note.joinNoteIds(listener.note.noteAdapter.getNotes()), listener.note.noteAdapter.getNotes(), true);
                    listener.note.searchText = text;
                    listener.note.pageIndex ++;
                }
            }
        } else if (msg1.what == BaseApiController.STATE_ERROR) {
            CommonUtils.showToast(listener.note.getAppContext(), msg1.obj.toString());
        }
        // Called for every outcome, including an empty list, so the pull-to-refresh view leaves
        // its loading state.
        listener.note.refreshView.onRefreshComplete();
    }

}
