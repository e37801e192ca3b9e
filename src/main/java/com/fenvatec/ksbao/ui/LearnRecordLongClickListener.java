/*
 * Long-press handler for the learning-record list that asks for confirmation before deleting the
 * pressed row; the delete button hands the row position to a confirm listener that does the
 * removal.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.siliuji.R;

class LearnRecordLongClickListener implements AdapterView.OnItemLongClickListener {
    final UILearnRecord record;

    LearnRecordLongClickListener(UILearnRecord record) {
        this.record = record;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.record);
        builder.setTitle("提示");
        builder.setMessage("你确定删除该记录吗？");
        // The position is fixed now, and the record list is read only if the user confirms; cancel
        // does nothing.
        builder.setPositiveButton("删除", new RecordDeleteConfirmListener(this, position));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        // 长按已处理，不再触发点击打开记录
        return true;
    }
}
