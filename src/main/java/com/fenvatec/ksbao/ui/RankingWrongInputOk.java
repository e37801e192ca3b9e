/*
 * Confirm handler for RankingWrongClick's page dialog that sends UITestRankingWrong to the typed
 * page number and then closes the dialog.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatec.ksbao.ui.widget.EditPageDialog;

class RankingWrongInputOk implements android.view.View.OnClickListener
{
  RankingWrongInputOk(RankingWrongClick pagerclick, EditPageDialog dlg)
  {
    owner = pagerclick;
    this.dlg = dlg;
  }

  @Override
  public void onClick(View v)
  {
    EditText edtPage = dlg.getEditText();
    try
    {
      owner.owner.goToPage(Integer.parseInt(edtPage.getText().toString()));
      // setCurrentItem takes a zero-based index, hence pageSet's one-based page minus one; for
      // example, page 4 is item 3.
      owner.owner.pager.setCurrentItem(owner.owner.pageSet.getPage() - 1);
      dlg.dismiss();
    }
    catch (Exception e)
    {
      Toast.makeText(owner.owner.getApplicationContext(), "请输入数字", Toast.LENGTH_SHORT).show();
    }
  }

  final RankingWrongClick owner;

  private final EditPageDialog dlg;

}
