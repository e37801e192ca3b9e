/*
 * Checks the note typed on the question pager before sending it for the question given at
 * construction.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.Toast;

import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.util.StringUtils;

class NoteSaveClickListener3 implements View.OnClickListener {

    final UITestPager pager;
    /**
     * The question the note belongs to is fixed when the listener is created and is passed
     * unchanged to submitNote.
     */
    private final Question note;

    NoteSaveClickListener3(final UITestPager pager, final Question note) {
        this.pager = pager;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        String strInputValue = StringUtils.removeSpaces(pager.noteEditText.getText().toString());
        // Input that StringUtils.removeSpaces reduces to an empty string gets a toast instead of a
        // submitNote call.
        if (!strInputValue.equals("")) {
            pager.submitNote(v, note);
        } else {
            Toast.makeText(pager.getApplicationContext(), "笔记内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
