/*
 * Confirm listener for the page-number dialog: parses the typed text, sends
 * UITestRankingCollection to that page and moves its pager there.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatec.ksbao.ui.widget.EditPageDialog;

class RankingCollectionInputOk implements android.view.View.OnClickListener
{
  RankingCollectionInputOk(RankingCollectionClick pagerclick,
      EditPageDialog dlg)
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

      owner.owner.goToPage(Integer.parseInt(edtPage.getText()
          .toString()));
      // The pager is zero-based and pageSet one-based, so page 3 becomes item 2; the page is read
      // back from pageSet after goToPage rather than taken from the typed value.
      owner.owner.pager.setCurrentItem(owner.owner.pageSet.getPage() - 1);
      dlg.dismiss();
    }
    catch (Exception e)
    {
      Toast.makeText(owner.owner.getApplicationContext(), "请输入数字", Toast.LENGTH_SHORT).show();
    }
  }

  final RankingCollectionClick owner;

  private final EditPageDialog dlg;

}
