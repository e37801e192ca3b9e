/*
 * Dialog button handler passed to the restore dialog for the simulation exam. It opens
 * UIExamination with ChapterCheck as testKind, the same intent CenterItemClickListener builds when
 * no dialog is shown.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.bean.TestType;

class ChapterExamStartListener implements
        android.content.DialogInterface.OnClickListener {

    final CenterItemClickListener outer;

    ChapterExamStartListener(com.fenvatec.ksbao.ui.CenterItemClickListener itemClickListener) {
        outer = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(outer.center, UIExamination.class);
        intent.putExtra("testKind", TestType.ChapterCheck.getCode());
        outer.center.startActivity(intent);
    }
}
