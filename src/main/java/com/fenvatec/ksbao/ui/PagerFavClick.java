package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.ImageButton;

import com.fenvatec.ksbao.siliuji.R;

/**
 * A click on this view performs a click on the ibtn_fav button of the page shown instead.
 */
class PagerFavClick implements View.OnClickListener
{
  final UITestPager pager;

  PagerFavClick(UITestPager uitestpager)
  {
    pager = uitestpager;
  }

  @Override
  public void onClick(View v)
  {
    ((ImageButton) pager.pagerAdapter.getPageView(pager.pager.getCurrentItem()).findViewById(R.id.ibtn_fav)).performClick();
  }
}
