/*
 * Click listener that looks up the page view at UITestPager's current item and performs a click on
 * that page's ibtn_fav button.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.ImageButton;

import com.fenvatec.ksbao.siliuji.R;

class PagerFavClick2 implements View.OnClickListener
{
  final UITestPager pager;

  PagerFavClick2(UITestPager  uitestpager)
  {
    pager = uitestpager;
  }

  @Override
  public void onClick(View v)
  {
    ((ImageButton) pager.pagerAdapter.getPageView(pager.pager.getCurrentItem()).findViewById(R.id.ibtn_fav)).performClick();
  }
}
