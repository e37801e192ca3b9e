/*
 * Button handler for the go-to-page dialog of UILookForQuestions. It reads the typed page number,
 * clamps it into 1..pageCount, stores it as currentPage and reloads that page.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenvatec.ksbao.common.CommonUtils;

class GoToPageDialogListener implements android.content.DialogInterface.OnClickListener {

    final UILookForQuestions questions;
    private final EditText text;

    GoToPageDialogListener(UILookForQuestions questions, EditText text) {
        this.questions = questions;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before parsing, so it is gone whether or not the input is valid.
        dialog.dismiss();
        try {
            int page = Integer.parseInt(text.getText().toString());
            // Out-of-range input is clamped rather than rejected: with pageCount 5, typing 9 loads
            // page 5 and typing 0 or -3 loads page 1.
            if (page > questions.pageCount) {
                questions.currentPage = questions.pageCount;
                questions.loadCurrentPage();
            } else if (page < 1) {
                questions.currentPage = 1;
                questions.loadCurrentPage();
            } else {
                questions.currentPage = page;
                questions.loadCurrentPage();
            }
        } catch (Exception e) {
            // Non-numeric or empty text makes parseInt throw, so only a toast appears and
            // currentPage keeps its old value.
            CommonUtils.showToast(questions.getAppContext(), "请输入数字");
        }
    }
}
