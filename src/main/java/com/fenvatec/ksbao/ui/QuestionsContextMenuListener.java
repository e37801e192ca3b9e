/*
 * Builds the collect context menu for a long-pressed question row and first records that row's
 * position in selectedPosition.
 */
package com.fenvatec.ksbao.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class QuestionsContextMenuListener implements View.OnCreateContextMenuListener {

    final UILookForQuestions questions;

    QuestionsContextMenuListener(UILookForQuestions questions) {
        this.questions = questions;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast requires the menu to be registered on an AdapterView. Item id 0 is collect and
        // item id 1 is cancel.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        questions.selectedPosition = info.position;
        menu.setHeaderTitle("收藏菜单");
        menu.add(0, 0, 0, "收藏本题");
        menu.add(0, 1, 0, "    取消");
    }
}
