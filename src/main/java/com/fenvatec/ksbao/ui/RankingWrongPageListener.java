/*
 * Keeps UITestRankingWrong's pageSet in step with its ViewPager, turning selected position n into
 * page n+1. When the subject is neither VIP nor free, each selection is reverted: the pager
 * returns to item 0, page 1 is loaded again, and the AlertDialog given at construction is shown
 * unless it is already showing.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;

import com.fenvatec.ksbao.common.CommonUtils;

class RankingWrongPageListener implements ViewPager.OnPageChangeListener
{
  final UITestRankingWrong owner;

  RankingWrongPageListener(UITestRankingWrong uitestrankingwrong, AlertDialog alertdialog)
  {
    owner = uitestrankingwrong;
    dialog = alertdialog;
  }

  @Override
  public void onPageScrolled(int i, float f, int j)
  {
  }

  @Override
  public void onPageScrollStateChanged(int i)
  {

  }

  @Override
  public void onPageSelected(int position)
  {
    owner.goToPage(position + 1);
    if ((owner.getAppContext().getSessionState().getSubjectInfo().isVip())
        || (CommonUtils.isFreeSubject()))
      return;
    else
    {
      // users without access are sent back to the first page
      owner.pager.setCurrentItem(0);
      owner.goToPage(1);
      if (!dialog.isShowing())
      {
        dialog.show();
      }
      return;
    }

  }

  private final AlertDialog dialog;
}
