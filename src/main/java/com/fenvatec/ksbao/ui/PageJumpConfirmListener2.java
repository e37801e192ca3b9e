/*
 * Confirm button of the page-jump dialog on UIWrongRedoTestList. It parses the typed page number,
 * clamps it to the range 1 to pageCount, updates the page label and reloads the tests for that
 * page.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenvatec.ksbao.common.CommonUtils;

/**
 * 页面跳转按钮，确定按钮监听器
 *
 */
class PageJumpConfirmListener2 implements DialogInterface.OnClickListener {

	final UIWrongRedoTestList list;
	
	private final EditText input;
	
	PageJumpConfirmListener2(UIWrongRedoTestList list, EditText input) {
		this.list = list;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			int skipTo = Integer.parseInt(input.getText().toString());
			// With pageCount 5, an input of 9 goes to page 5 and an input of 0 or -2 goes to page
			// 1.
			if (skipTo > list.pageCount) {
				list.thisPageNum = list.pageCount;
				list.pageNumButton.setText(list.thisPageNum + "/" + list.pageCount + "页");
				list.loadTests();
				return;
			} else if (skipTo < 1) {
				list.thisPageNum = 1;
				list.pageNumButton.setText(list.thisPageNum + "/" + list.pageCount + "页");
				list.loadTests();
				return;
			}

			list.thisPageNum = skipTo;

			list.pageNumButton.setText(list.thisPageNum + "/" + list.pageCount + "页");
			list.loadTests();
		} catch (Exception e) {
			CommonUtils.showToast(list, "请输入数字");
		}
	}

}
