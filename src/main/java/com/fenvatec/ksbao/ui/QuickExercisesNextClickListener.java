/*
 * Opens the page-jump dialog for quick exercises when there is more than one page. VIP users and
 * free subjects get an EditPageDialog wired to a PageJumpConfirmListener; other users get the
 * trial-feature dialog instead.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.widget.EditPageDialog;

class QuickExercisesNextClickListener implements android.view.View.OnClickListener {
    final UIChapterQuickExercises exercises;

    QuickExercisesNextClickListener(UIChapterQuickExercises uichapterquickexercises) {
        exercises = uichapterquickexercises;
    }

    @Override
    public void onClick(View view) {
        if (exercises.getAppContext().getSessionState().getSubjectInfo().isVip() || CommonUtils.isFreeSubject()) {
            // A single page has nowhere to jump to, so nothing happens.
            if (exercises.paginator.getTotalPages() > 1) {
                EditPageDialog editpagedialog = new EditPageDialog(exercises, R.style.Translucent_NoTitle);
                editpagedialog.show();
                editpagedialog.initView();
                editpagedialog.setOnConfirmListener(new PageJumpConfirmListener(this, editpagedialog));
            }
        } else {
            // Non-VIP users on a paid subject see the trial prompt only when there are further
            // pages they cannot reach.
            if (exercises.paginator.getTotalPages() > 1)
                CommonUtils.showTrialFeatureDialog(exercises, null);
            return;
        }
    }
}
