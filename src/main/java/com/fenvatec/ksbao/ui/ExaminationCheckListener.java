/*
 * Keeps the adapter's per-row checked list in step with each checkbox click and recomputes the
 * select-all flag. It then clicks the settings button so the screen refreshes.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.CheckBox;

class ExaminationCheckListener implements View.OnClickListener {
    final UIExamination.SelectionAdapter adapter;
    private final int position;
	
	ExaminationCheckListener(UIExamination.SelectionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		// position must lie inside checkedStates, or set throws.
		adapter.checkedStates.set(position, cb.isChecked());
		// 统计是否全部勾选
		int count = 0;
		int yes = 0;
		for (Boolean b : adapter.checkedStates) {
			if (b) {
				yes ++;
			}
			count ++;
		}
		
		// Only all rows checked makes count equal yes; for example, 3 of 4 checked gives yes 3 and
		// count 4, so select-all turns off. An empty list gives true.
		if (count == yes) {
			adapter.examination.selectAllState = true;;
		} else {
			adapter.examination.selectAllState = false;
		}
		
		// 以 "change" 标记触发按钮点击，通知界面刷新
		adapter.examination.settingButton.setTag("change");
		adapter.examination.settingButton.performClick();
		// Clearing the tag afterwards means later real taps on the button carry a null tag.
		adapter.examination.settingButton.setTag(null);
	}

}
