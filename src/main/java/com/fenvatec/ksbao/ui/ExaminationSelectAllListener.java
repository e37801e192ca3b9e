/*
 * Drives the left-hand button of the exam setup. Tagged "prev", it returns to the subject list and
 * restores the subject-step labels and tags. Tagged "change", it only brings its label and local
 * flag into line with examination.selectAllState. Untagged, it checks or unchecks every subject.
 * The local selectAll flag is kept equal to selectAllState so the label matches on every path.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class ExaminationSelectAllListener implements android.view.View.OnClickListener {
    final UIExamination examination;
    boolean selectAll;

    ExaminationSelectAllListener(UIExamination uiexamination) {
        examination = uiexamination;
        // Starts true, meaning the next untagged tap unchecks all subjects.
        selectAll = true;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null && view.getTag().equals("prev")) {
            examination.listView.setAdapter(examination.subjectAdapter);
            if (examination.selectAllState) {
                examination.leftButton.setText("\u53D6\u6D88\u9009\u62E9");
                selectAll = true;
            } else {
                examination.leftButton.setText("\u9009\u62E9\u6240\u6709");
                selectAll = false;
            }
            // Clearing both tags returns the two buttons to their subject-step behaviour.
            examination.leftButton.setTag(null);
            examination.rightButton.setText("\u4E0B\u4E00\u6B65");
            examination.rightButton.setBackgroundResource(R.drawable.btn_determine_top);
            examination.rightButton.setTextColor(0xff000000);
            examination.rightButton.setTag(null);
            examination.titleView.setText("\u79D1\u76EE\u8BBE\u7F6E");
            return;
        }
        // A "change" tag only syncs the label and flag; no subject is checked or unchecked here.
        if (view.getTag() != null && view.getTag().equals("change")) {
            if (examination.selectAllState) {
                examination.leftButton.setText("\u53D6\u6D88\u9009\u62E9");
                selectAll = true;
            } else {
                examination.leftButton.setText("\u9009\u62E9\u6240\u6709");
                selectAll = false;
            }
        } else if (selectAll) {
            selectAll = false;
            examination.selectAllState = false;
            examination.subjectAdapter.setAllChecked(selectAll);
            examination.leftButton.setText("\u9009\u62E9\u6240\u6709");
        } else {
            selectAll = true;
            examination.selectAllState = true;
            examination.subjectAdapter.setAllChecked(selectAll);
            examination.leftButton.setText("\u53D6\u6D88\u9009\u62E9");
        }
    }
}
