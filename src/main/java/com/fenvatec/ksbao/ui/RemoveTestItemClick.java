/*
 * Toggles one row's checkbox on the remove-test screen and keeps the screen's selected count and
 * buttons in step. The new state is saved in AnswerCheckBoxAdapter's shared checked map, which
 * WrongRedoRemoveClick reads.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.ui.adapter.AnswerCheckBoxAdapter;

class RemoveTestItemClick implements AdapterView.OnItemClickListener
{
	final UIWrongRedoRemoveTest	test;
	private final ExamPaper							testList;

	RemoveTestItemClick(UIWrongRedoRemoveTest uiWrongRedoRemoveTest, ExamPaper paper)
	{
		test = uiWrongRedoRemoveTest;
		testList = paper;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// The row view's tag must be the adapter's CheckBoxViewHolder, because the checkbox is
		// reached only through it.
		AnswerCheckBoxAdapter.CheckBoxViewHolder holder = (AnswerCheckBoxAdapter.CheckBoxViewHolder) arg1
				.getTag();
		holder.checkBox.toggle();

		if (holder.checkBox.isChecked())
		{
			test.selectedCount++;
			test.removeButton.setText("移除(" + test.selectedCount + ")");

			// With 10 questions, the tenth checked row sets allSelected and changes the button to
			// the cancel label.
			if (test.selectedCount == testList.getQuestions().size())
			{
				test.allSelected = true;
				test.selectAllButton.setText("取消全选");
			}
		}
		else
		{
			// Unchecking any row clears allSelected, even if other rows are still checked.
			test.selectedCount--;
			test.removeButton.setText("移除(" + test.selectedCount + ")");
			test.selectAllButton.setText("全选");
			test.allSelected = false;
		}

		// Stored by list position, the same index WrongRedoRemoveClick uses to read paper's
		// questions.
		AnswerCheckBoxAdapter.getCheckedStates().put(position, holder.checkBox.isChecked());
		System.out.println("position:" + position + ",isChecked="
				+ holder.checkBox.isChecked());
	}
}
