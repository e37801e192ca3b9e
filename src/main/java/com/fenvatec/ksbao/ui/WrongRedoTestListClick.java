/*
 * Handles the title and paging buttons of the wrong-question list. It shows the title, opens the
 * remove screen, goes back, or pages through the list. Paging changes thisPageNum, updates the
 * page label and calls loadTests.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

class WrongRedoTestListClick implements View.OnClickListener
{
	final UIWrongRedoTestList	list;

	WrongRedoTestListClick(UIWrongRedoTestList uiWrongRedoTestList)
	{
		list = uiWrongRedoTestList;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.allTitleTwoBtn_tvTitle:
			CommonUtils.showToast(list, list.title);
			break;
		case R.id.allTitleTwoBtn_btnBatchRemov:
			Intent intent = new Intent(list, UIWrongRedoRemoveTest.class);
			// The remove screen gets the same redo kind, page and subject id, so it works on the
			// page now shown.
			intent.putExtra("redoKind", list.redoKind);
			intent.putExtra("thisPageNum", list.thisPageNum);
			intent.putExtra("sbjId", list.sbjId);
			list.startActivity(intent);
			break;

		case R.id.allTitleTwoBtn_btnBack:
			list.goBack();
			break;

		case R.id.testList_btnPrePage:
			// Pages are numbered from 1; on page 1, previous shows a toast and changes nothing.
			if (list.thisPageNum == 1)
			{
				CommonUtils.showToast(list, "这已经是第一页");
				return;
			}

			list.thisPageNum--;
			// The label reads page/count, such as "2/5页" after moving back from page 3 of 5.
			list.pageNumButton.setText(list.thisPageNum + "/" + list.pageCount + "页");
			list.loadTests();
			break;

		case R.id.testList_btnPageNum:
			// The page picker opens only when there is more than one page.
			if (list.pageCount != 1)
			{
				list.showPageDialog();
			}
			break;

		case R.id.testList_btnDoThisPage:
			// Starts a redo of the current page from its first row, position 0.
			list.startRedo(0);
			break;

		case R.id.testList_btnNextPage:
			// On the last page, next shows a toast and does not move past pageCount.
			if (list.thisPageNum == list.pageCount)
			{
				CommonUtils.showToast(list, "这已是最后一页");
				return;
			}

			list.thisPageNum++;
			list.pageNumButton.setText(list.thisPageNum + "/" + list.pageCount + "页");
			list.loadTests();
			break;
		}
	}
}
