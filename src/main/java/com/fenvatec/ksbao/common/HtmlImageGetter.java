/*
 * Supplies drawables for img tags. It tries the AppContext cache first, then the image directory.
 * If both fail, it starts a download and returns a fallback drawable, and the download later
 * renders the whole held text again. A loaded image is sized against the screen and the line
 * height, and clickable text gets LinkMovementMethod.
 */
package com.fenvatec.ksbao.common;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.siliuji.R;

class HtmlImageGetter implements Html.ImageGetter {
		private final TextView textView;
		/**
		 * Full text being rendered, passed on so the download can render it again; distinct from
		 * getDrawable's source parameter.
		 */
		private final String source;
		private final boolean clickable;
		
		HtmlImageGetter(TextView textView, String source, boolean clickable){
			this.textView = textView;
			this.source = source;
			this.clickable = clickable;
		}
		
		@Override
		public Drawable getDrawable(String source) {
			String imagePath = AppContext.getInstance().getImageDir() + source;
			Drawable d = (Drawable) AppContext.getInstance().getCacheObject(source);
			Log.i("Load Image", "getDrawable: " + imagePath);
			if (d == null) {
				d = Drawable.createFromPath(imagePath);
				AppContext.getInstance().putCacheObject(source, d, false);
				Log.i("Load Image", imagePath + "");
			}
			if ( d == null) {
				RichTextHelper.loadOnlineImage(source, textView, this.source, clickable);
				d = ServiceLocator.getInstance().getContext().getResources()
						.getDrawable(R.drawable.failed2load);
			} else {
				int h = d.getIntrinsicHeight();
				int w = d.getIntrinsicWidth();
				DisplayMetrics dm = new DisplayMetrics();
				ServiceLocator
						.getInstance()
						.currentActivity()
						.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int max_w = dm.widthPixels;
				int max_h = dm.heightPixels;
				// Width drives the scaling: on a 1080-pixel-wide screen a 2000x1000 image becomes
				// 972x486, 90% of the width with the height kept in ratio.
				if (w > max_w || h > max_h) {
					// 超出屏幕时按屏幕宽度的九成缩放
					int scaledWidth = (int) (max_w * 0.9);
					h = h * scaledWidth / w;
					w = scaledWidth;
					if (clickable) {
						textView.setMovementMethod(LinkMovementMethod.getInstance());
					}
				} else if (h<textView.getLineHeight()) {
					// Images shorter than a text line are scaled up to line height, keeping the
					// ratio: a 20x10 image with 40-pixel lines becomes 80x40.
					w = w*textView.getLineHeight()/h;
					h = textView.getLineHeight();
					if(clickable){
						textView.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				} else {
					if(clickable){
						textView.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				}
				d.setBounds(0, 0, w, h);
			}
			return d;
		}
	}
