/*
 * Backs a ViewPager with one full-size ImageView per drawable. instantiateItem builds the page and
 * adds it to the container, and destroyItem removes that same view. isViewFromObject matches them
 * because the page view itself serves as the key object.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首次启动的引导页，每页显示一张图片；图片为null的一页是空白的离开页。
 */
public class GuidePagerAdapter extends PagerAdapter {

	private Context context;
	private Drawable[] drawables;

	public GuidePagerAdapter(Context context, Drawable[] drawables) {
		this.context = context;
		this.drawables = drawables;
	}

	@Override
	public int getCount() {
		return drawables.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context);
		// FIT_XY stretches each image to the page size, ignoring its aspect ratio.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageDrawable(drawables[position]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
