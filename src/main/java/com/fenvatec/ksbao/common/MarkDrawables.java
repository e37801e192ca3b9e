/*
 * Draws a red box with a white bold number over a copy of a drawable resource and caches the
 * result in AppContext for later calls.
 */
package com.fenvatec.ksbao.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenvatec.ksbao.AppContext;

public class MarkDrawables {
	public static Drawable createMarkDrawable(AppContext ac,int id,int icon){
		// The key holds only the number, so calls with the same number get the first drawable
		// built, whatever resource id they pass.
		String key="makeUIconMark"+icon;
		Drawable d= (Drawable) ac.getCacheObject(key);
		if (d==null){
			Bitmap bitmap = BitmapFactory.decodeResource(ac.getResources(), id);
			// Decoded resource bitmaps are immutable and a Canvas needs a mutable one, so drawing
			// is done on an ARGB_8888 copy.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(220, 50, 0));
			Paint textPaint = new Paint();
			Typeface font = Typeface.create("", Typeface.BOLD);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.setTypeface(font);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(AppUtils.dpToPx(ac, 42));
			Canvas canvas = new Canvas(bitmap);
			int left=AppUtils.dpToPx(ac, 70), top=AppUtils
					.dpToPx(ac, 0), right=AppUtils.dpToPx(
					ac, 130), bottom=AppUtils.dpToPx(ac, 50);
			// Sizes go through AppUtils.dpToPx: box 70-130 across and 0-50 down, with the text
			// baseline 40 down inside it.
			int textLeft=AppUtils.dpToPx(ac, 90), textTop=AppUtils.dpToPx(ac, 40);
			canvas.drawRect(new Rect(left, top, right, bottom), paint);
			canvas.drawText(icon + "", textLeft, textTop, textPaint);
			d=new BitmapDrawable(bitmap);
			ac.putCacheObject(key, d, true);
		}

		return d;
	}
}
