/*
 * Forwards any click to the ibtn_fav ImageButton under PagerPageSelectedListener's pager;
 * performClick runs that button's own click listener, so this class adds no behaviour.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.ImageButton;

import com.fenvatec.ksbao.siliuji.R;

class FavClickNi2 implements View.OnClickListener {

	final PagerPageSelectedListener                 owner;

    FavClickNi2(PagerPageSelectedListener pagerpageselectedlistener){
		owner = pagerpageselectedlistener;
	}
	@Override
	public void onClick(View view) {
		((ImageButton) owner.pager.findViewById(R.id.ibtn_fav)).performClick();
	}

}
