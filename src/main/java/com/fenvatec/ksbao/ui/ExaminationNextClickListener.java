/*
 * Drives the right-hand button of a two-step exam setup. While the button has no "toTest" tag, it
 * checks that subjects are selected, requests their topic types and relabels the buttons for the
 * type step. Once tagged "toTest", it totals the question counts per type and starts the exam. The
 * button tags are the state shared with ExaminationSelectAllListener, which clears them when going
 * back.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

import java.util.Iterator;
import java.util.Map;

class ExaminationNextClickListener implements android.view.View.OnClickListener {
    final UIExamination examination;

    ExaminationNextClickListener(UIExamination uiexamination) {
        examination = uiexamination;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null && view.getTag().equals("toTest")) {
            int i = 0;
            // Sums "count" over every type row. A missing or blank count is written back as 0, so
            // startExam gets a number for each type.
            for (Iterator iterator = examination.typeAdapter.getItems().iterator(); iterator.hasNext(); ) {
                Map map = (Map) iterator.next();
                String s;
                if (map.get("count") != null && !map.get("count").toString().equals(""))
                    s = map.get("count").toString();
                else {
                    map.put("count", Integer.valueOf(0));
                    s = "0";
                }
                // For counts 10, blank and 5 the total is 15; a non-numeric count throws
                // NumberFormatException.
                int k = Integer.parseInt(s);
                i += k;
            }

            // A total of 0 means no questions were asked for, so the exam is not started.
            if (i == 0) {
                CommonUtils.showToast(examination.getAppContext(), "\u60A8\u8FD8\u6CA1\u6709\u8BBE\u7F6E\u8003\u8BD5\u7684\u9898\u6570");
                return;
            } else {
                examination.progressDialog = CommonUtils.showLoadingDialog(examination, null);
                examination.examService.startExam(examination.typeAdapter.getItems(), examination.subjectAdapter.getSelectedIds(), examination.handler);
                return;
            }
        }
        // getSelectedIds being null or empty means no subject is selected.
        if (examination.subjectAdapter.getSelectedIds() != null && !examination.subjectAdapter.getSelectedIds().equals("")) {
            examination.progressDialog = CommonUtils.showLoadingDialog(examination, null);
            examination.examService.loadTopicTypes(examination.subjectAdapter.getSelectedIds(), examination.handler);
            examination.titleView.setText("\u9898\u578B\u8BBE\u7F6E");
            examination.leftButton.setText("\u4E0A\u4E00\u6B65");
            // The "prev" tag makes ExaminationSelectAllListener treat the left button as a back
            // button.
            examination.leftButton.setTag("prev");
            examination.rightButton.setText("\u5F00\u59CB\u8003\u8BD5");
            examination.rightButton.setBackgroundResource(R.drawable.btn_refresh_bg);
            examination.rightButton.setTextColor(Color.WHITE);
            // This tag sends the next tap on this button into the exam-start branch above.
            examination.rightButton.setTag("toTest");
        } else {
            CommonUtils.showToast(examination.getAppContext(), "\u60A8\u8FD8\u6CA1\u6709\u9009\u62E9\u79D1\u76EE\uFF0C\u8BF7\u60A8\u81F3\u5C11\u9009\u62E9\u4E00\u9879\u79D1\u76EE\u3002");
        }
    }
}
