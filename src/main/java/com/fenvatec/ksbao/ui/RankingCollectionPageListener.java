/*
 * Page-change listener that keeps UITestRankingCollection's page in step with its ViewPager,
 * turning position n into page n+1. For users who are neither VIP nor on a free subject, every
 * selection is reverted: the pager returns to item 0, page 1 is loaded again, and the given
 * AlertDialog is shown unless it is already showing.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;

import com.fenvatec.ksbao.common.CommonUtils;

class RankingCollectionPageListener implements ViewPager.OnPageChangeListener
{
  final UITestRankingCollection owner;

  RankingCollectionPageListener(UITestRankingCollection testRanking,
      AlertDialog alertdialog)
  {
    owner = testRanking;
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
    // users without access are sent back to the first page
    owner.pager.setCurrentItem(0);
    owner.goToPage(1);
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  private final AlertDialog dialog;

}
