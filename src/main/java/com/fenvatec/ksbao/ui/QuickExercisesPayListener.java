/*
 * Dialog button handler that starts UISelectPayMoney from the activity passed at construction,
 * whichever button index was pressed.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class QuickExercisesPayListener implements android.content.DialogInterface.OnClickListener {
    private final Activity activity;
    final UIChapterQuickExercises exercises;

    QuickExercisesPayListener(UIChapterQuickExercises uichapterquickexercises, Activity activity1) {
        exercises = uichapterquickexercises;
        activity = activity1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent();
        intent.setClass(activity, UISelectPayMoney.class);
        activity.startActivity(intent);
    }
}
