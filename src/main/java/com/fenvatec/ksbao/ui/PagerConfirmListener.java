/*
 * Dialog button listener that restarts the exam on the outer UITestPager, then notifies its pager
 * adapter so the pages are rebuilt with the new data.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

class PagerConfirmListener implements DialogInterface.OnClickListener
{
  PagerConfirmListener(UITestPager.TagClickListener tagclicklistener)
  {
    owner = tagclicklistener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    owner.outer.restartExam();
    owner.outer.pager.getAdapter().notifyDataSetChanged();
  }

  final UITestPager.TagClickListener owner;
}
