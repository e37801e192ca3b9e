/*
 * Click listener on UITestRankingWrong that offers page-number entry only when pageSet has more
 * than one page. VIP or free-subject users get an EditPageDialog wired to RankingWrongInputOk;
 * other users see the trial-feature dialog instead; with one page the click does nothing.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.widget.EditPageDialog;

class RankingWrongClick implements View.OnClickListener
{

  final UITestRankingWrong owner;

  RankingWrongClick(UITestRankingWrong uitestrankingwrong)
  {
    owner = uitestrankingwrong;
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
        dlg.setOnConfirmListener(new RankingWrongInputOk(this, dlg));
      }
    }
    else if (owner.pageSet.getTotalPages() > 1)
    {
      CommonUtils.showTrialFeatureDialog(owner, null);
    }
  }
}
