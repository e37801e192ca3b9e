/*
 * Handler that calls showContent on the guide content screen for any message, whatever its what or
 * obj.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

class ExamGuideContentHandler extends Handler {
    final UIExamGuideContent content;

    ExamGuideContentHandler(UIExamGuideContent uiexamguidecontent) {
        content = uiexamguidecontent;
    }

    @Override
    public void handleMessage(Message message) {
        content.showContent();
    }
}
