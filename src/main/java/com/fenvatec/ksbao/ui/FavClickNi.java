/*
 * Click listener that forwards a click to the ibtn_fav ImageButton inside the owning
 * PagerPageSelectedListener's pager, so that button's own listener runs.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.ImageButton;

import com.fenvatec.ksbao.siliuji.R;

class FavClickNi implements View.OnClickListener
{
  final PagerPageSelectedListener owner;

  FavClickNi(PagerPageSelectedListener listener)
  {
    owner = listener;
  }

  @Override
  public void onClick(View v)
  {
    ((ImageButton) owner.pager.findViewById(R.id.ibtn_fav)).performClick();
  }
}
