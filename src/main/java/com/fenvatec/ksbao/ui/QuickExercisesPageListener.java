/*
 * Keeps the shown exercise page in step with the view pager. For non-VIP users on a subject that
 * is not free, every page change is pushed back to page 1 and the supplied dialog is shown. The
 * scroll callbacks are left empty.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;

import com.fenvatec.ksbao.common.CommonUtils;

class QuickExercisesPageListener implements ViewPager.OnPageChangeListener {
    private final AlertDialog dialog;
    final UIChapterQuickExercises exercises;

    QuickExercisesPageListener(UIChapterQuickExercises uichapterquickexercises, AlertDialog alertdialog) {
        exercises = uichapterquickexercises;
        dialog = alertdialog;
    }

    @Override
    public void onPageSelected(int i) {
        // Pager position is 0-based and showPage is 1-based, so position 2 shows page 3.
        exercises.showPage(i + 1);
        // Without a paid account only the first page may be viewed
        if (!exercises.getAppContext().getSessionState().getSubjectInfo().isVip() && !CommonUtils.isFreeSubject()) {
            exercises.viewPager.setCurrentItem(0);
            exercises.showPage(1);
            // The dialog is shown only if it is not already up, so repeated swipes reuse the same
            // open dialog.
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
