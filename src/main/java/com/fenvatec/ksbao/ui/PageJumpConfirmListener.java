/*
 * Confirms the page-jump dialog: the typed number goes to showPage, the view pager moves to the
 * paginator's resulting page, and the dialog closes.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatec.ksbao.ui.widget.EditPageDialog;

class PageJumpConfirmListener implements android.view.View.OnClickListener {
    private final EditPageDialog dialog;
    final QuickExercisesNextClickListener parent;

    PageJumpConfirmListener(QuickExercisesNextClickListener quickexercisesnextclicklistener, EditPageDialog editpagedialog) {
        parent = quickexercisesnextclicklistener;
        dialog = editpagedialog;
    }

    @Override
    public void onClick(View view) {
        EditText edittext = dialog.getEditText();
        String s;
        try {
            s = edittext.getText().toString();
            parent.exercises.showPage(Integer.parseInt(s));
            // Pages are 1-based and pager items 0-based, so page 3 becomes item 2. Reading getPage
            // after showPage uses the page the paginator actually settled on.
            parent.exercises.viewPager.setCurrentItem(-1 + parent.exercises.paginator.getPage());
            dialog.dismiss();
            return;
        } catch (Exception e) {
            // Input that does not parse as a number ends up here, and the dialog stays open for
            // another try.
            Toast.makeText(parent.exercises.getApplicationContext(), "请输入数字", Toast.LENGTH_SHORT).show();
        }
    }
}
