/*
 * Starts a keyword search in UILookForQuestions. The keyword must have at least two characters
 * after spaces are removed; then a loading dialog opens, paging resets to page 1 and the first
 * page is requested, with results going to messageHandler.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StringUtils;

class QuestionsSearchClickListener implements android.view.View.OnClickListener {

    final UILookForQuestions questions;

    QuestionsSearchClickListener(UILookForQuestions questions) {
        this.questions = questions;
    }

    @Override
    public void onClick(View v) {
        String keyword = StringUtils.removeSpaces(questions.keywordEdit.getText().toString());
        if (keyword.length() <= 0) {
            CommonUtils.showToast(questions.getAppContext(), "请输入关键字");
            return;
        }
        if (keyword.length() < 2) {
            CommonUtils.showToast(questions.getAppContext(), "关键字不得少于2个汉字");
            return;
        }
        questions.progressDialog = CommonUtils.showLoadingDialog(questions, null);
        questions.currentPage = 1;
        // The stored keyword is the raw text with spaces kept: typing "a b" passes the check as
        // "ab" but the search uses "a b".
        questions.keyword = questions.keywordEdit.getText().toString();
        questions.questionService.loadPagedList("", questions.keyword, questions.currentPage, questions.messageHandler);
    }
}
