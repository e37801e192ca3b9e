/*
 * Opens a page-number dialog for UITestRankingCollection, but only when pageSet has more than one
 * page. VIP or free-subject users get an EditPageDialog confirmed by RankingCollectionInputOk;
 * other users get the trial-feature dialog instead; with a single page nothing happens either way.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.widget.EditPageDialog;

class RankingCollectionClick implements View.OnClickListener
{
  final UITestRankingCollection owner;

  RankingCollectionClick(UITestRankingCollection testRankingCollection)
  {

    owner = testRankingCollection;
  }

  @Override
  public void onClick(View view)
  {
    if ((owner.getAppContext().getSessionState().getSubjectInfo().isVip())
        || (CommonUtils.isFreeSubject()))
    {
      if (owner.pageSet.getTotalPages() > 1)
      {
        EditPageDialog dlg = new EditPageDialog(owner, R.style.Translucent_NoTitle);
        dlg.show();
        dlg.initView();
        dlg.setOnConfirmListener(new RankingCollectionInputOk(this, dlg));
      }
    }
    else if (owner.pageSet.getTotalPages() > 1)
    {
      CommonUtils.showTrialFeatureDialog(owner, null);
    }
  }
}
