/*
 * Save button for the note editor: it saves the note for the question it was built with, but only
 * when the editor holds something besides spaces.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.Toast;

import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.util.StringUtils;

class NoteSaveClickListener2 implements View.OnClickListener {
    final UILibraryTestPager pager;
    private final Question note;

    NoteSaveClickListener2(UILibraryTestPager pager, Question question) {
        this.pager = pager;
        this.note = question;
    }

    @Override
    public void onClick(View v) {
        // Spaces are stripped before the comparison, so input made only of spaces counts as empty.
        if (!StringUtils.removeSpaces(this.pager.noteEditText.getText().toString()).equals("")) {
            this.pager.saveNote(v, this.note);
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.pager.getApplicationContext(), "笔记内容不能为空", 0).show();
        }
    }
}
