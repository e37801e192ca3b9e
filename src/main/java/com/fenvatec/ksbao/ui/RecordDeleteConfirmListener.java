/*
 * Confirms deletion of one learning record: it deletes the stored record keyed by its start time,
 * drops it from the in-memory list and reloads the list.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.bean.ExamPaper;

class RecordDeleteConfirmListener implements DialogInterface.OnClickListener {
    final LearnRecordLongClickListener parent;
    private final int position;

    RecordDeleteConfirmListener(LearnRecordLongClickListener parent, int i) {
        this.parent = parent;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletes from storage first, while the position still points at this record; removing
        // from the list first would shift the index onto the next record.
        this.parent.record.recordService.deleteRecord(((ExamPaper) this.parent.record.records.get(this.position)).getStartTime().getTime());
        this.parent.record.records.remove(this.position);
        this.parent.record.loadRecords();
    }
}
