/*
 * Confirm-button handler for a subject dialog on the category screen. It opens the chosen subject
 * and then, depending on the dialog's check box, stores or removes the subject's name, subject
 * English name and series English name as app properties.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.fenvatec.ksbao.bean.PracticeRecord;

class SubjectDeleteConfirmListener implements
        android.content.DialogInterface.OnClickListener {

    /**
     * The category screen that opens the subject and supplies the app context used for the
     * properties.
     */
    final UISubjectCategory category;
    private final PracticeRecord subject;
    /**
     * Read only when the button is pressed, so the box's state at that moment decides what
     * happens.
     */
    private final CheckBox checkBox;

    SubjectDeleteConfirmListener(UISubjectCategory category,
            PracticeRecord subjectPractice, CheckBox checkBox) {
        this.category = category;
        subject = subjectPractice;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The subject is opened whatever the box says. The box only decides whether the three
        // properties are kept or cleared.
        this.category.openSubject(subject);
        if (checkBox.isChecked()) {
            category.getAppContext().setProperty("subject_name",
                    subject.getName());
            category.getAppContext().setProperty(
                    "subject_ename",
                    subject.getSubjectEnglishName());
            category.getAppContext().setProperty("cate_ename",
                    subject.getSeriesEnglishName());
        } else {
            // All three keys are removed together, just as they are set together above.
            category.getAppContext().removeProperties(
                    new String[] { "subject_name", "subject_ename",
                            "cate_ename" });
        }
    }
}
