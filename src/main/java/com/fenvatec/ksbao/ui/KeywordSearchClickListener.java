/*
 * Checks the keyword typed on the category screen. If it passes, the listener shows the progress
 * dialog and starts a keyword search that reports to the screen's handler. Rejected input only
 * gets a toast.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;

class KeywordSearchClickListener implements android.view.View.OnClickListener {

    final UISubjectCategory category;

    KeywordSearchClickListener(UISubjectCategory category) {
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        System.out.println("abc: " + this.category.keywordEdit.getText());

        // Text shorter than two characters is rejected, whatever those characters are.
        if (this.category.keywordEdit.getText().equals("")
                || this.category.keywordEdit.getText().length() < 2) {
            CommonUtils.showToast(category.getAppContext(), "关键字不能少于2个汉字");
            return;
        }
        // Searches only if hasNoSpecialCharacters accepts the text and removing spaces leaves it
        // unchanged, so any space blocks the search.
        if (com.fenvatec.ksbao.util.CommonUtils.hasNoSpecialCharacters(this.category.keywordEdit.getText().toString())
                && com.fenvatec.ksbao.util.CommonUtils.removeSpaces(
                        category.keywordEdit.getText().toString()).equals(
                        category.keywordEdit.getText().toString())) {
            // Shown before the search starts; this listener never dismisses it.
            category.progressDialog.show();
            // If the search call throws, it is repeated with the literal text "null" and the same
            // handler.
            try {
                this.category.categoryService.searchByKeyword(
                        this.category.keywordEdit.getText().toString(),
                        this.category.handler);
            } catch (Exception e) {
                this.category.categoryService.searchByKeyword("null", this.category.handler);
            }
        } else {
            CommonUtils.showToast(category.getAppContext(), "关键字不能包含特殊字符和空格");
        }
    }
}
