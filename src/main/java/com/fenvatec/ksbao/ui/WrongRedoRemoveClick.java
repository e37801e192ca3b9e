/*
 * Handles the three buttons of the remove-test screen. Select-all flips every checkbox and sets
 * selectedCount to 0 or the full question count. Back returns to the previous screen. Remove
 * gathers the checked question ids from AnswerCheckBoxAdapter's shared map into a comma string for
 * executeRemoveTest.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.AnswerCheckBoxAdapter;

class WrongRedoRemoveClick implements View.OnClickListener
{
	final UIWrongRedoRemoveTest	test;

	WrongRedoRemoveClick(UIWrongRedoRemoveTest uiWrongRedoRemoveTest)
	{
		test = uiWrongRedoRemoveTest;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 全选
		case R.id.allTitleTwoBtn_btnBatchRemov:
			if (test.allSelected)
			{
				test.setAllChecked(false);
				test.allSelected = false;
				test.selectedCount = 0;
				test.selectAllButton.setText("全选");
				test.removeButton.setText("移除(" + test.selectedCount + ")");
			}
			else
			{
				test.setAllChecked(true);
				test.allSelected = true;
				// The count is set to the number of questions, the same total RemoveTestItemClick
				// compares against.
				test.selectedCount = test.paper.getQuestions().size();
				test.selectAllButton.setText("取消全选");
				test.removeButton.setText("移除(" + test.selectedCount + ")");
			}

			break;

		// 返回按钮
		case R.id.allTitleTwoBtn_btnBack:
			test.goBack();
			break;
		// 移除按钮
		case R.id.removeTest_btnRemove:
			String sbjTestIds = "";
			// 相邻的相同编号只记录一次
			int lastId = 0;
			// Every position up to the question count must have an entry in the checked map,
			// because each entry is unboxed as a Boolean.
			for (int i = 0; i < test.paper.getQuestions().size(); i++)
			{
				if ((Boolean) AnswerCheckBoxAdapter.getCheckedStates().get(i))
				{
					int single = test.paper.getQuestions().get(i).getTestId();
					// Only neighbouring equal ids are merged: checked ids 5, 5, 7, 5 give
					// "5,7,5,".
					if (lastId != single)
					{
						sbjTestIds = sbjTestIds + single + ",";
						lastId = single;
					}
				}
			}

			if (sbjTestIds.length() == 0)
			{
				CommonUtils.showToast(test, "您还没有选择题目");
				return;
			}
			// Drops the trailing comma, so "5,7," becomes "5,7".
			sbjTestIds = sbjTestIds.substring(0, sbjTestIds.length() - 1);

			test.executeRemoveTest(sbjTestIds);
			break;
		}
	}
}
