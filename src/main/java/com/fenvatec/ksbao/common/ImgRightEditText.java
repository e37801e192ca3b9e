/*
 * EditText with shortcuts to place a single compound drawable on one side and to append an inline
 * image at the end of the text.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 *自定义输入框样式
 */
public class ImgRightEditText extends EditText {

	public ImgRightEditText(Context context) {
		super(context);
	}

	public ImgRightEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 用图片作为上方图片，按图片原始大小显示
	 */
	public void setTopDrawable(Drawable d) {
		// Intrinsic bounds size the drawable at its own width and height; the other three sides
		// are cleared.
		setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}

	/**
	 * 用一个drawable资源作为上方图片
	 * 
	 * @param drawableId
	 *            drawable。id
	 */
	public void setTopDrawableRes(int drawableId) {
		// Each resource setter passes 0 for the other sides, which removes any drawable already
		// there, so only one side holds an image at a time.
		setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
	}

	/**
	 * 用一个drawable资源作为右方图片
	 * 
	 * @param drawableId
	 *            drawable。id
	 */
	public void setRightDrawableRes(int drawableId) {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
	}

	/**
	 * 用一个drawable资源作为左方图片
	 * 
	 * @param drawableId
	 *            drawable。id
	 */
	public void setLeftDrawableRes(int drawableId) {
		setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
	}

	/**
	 * 用一个drawable资源作为下方图片
	 * 
	 * @param drawableId
	 *            drawable。id
	 */
	public void setBottomDrawableRes(int drawableId) {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 在文本末尾插入表情图片
	 * 
	 * @param res
	 *            drawable id
	 */
	public void insertSmileyIcon(int res) {
		// This literal stays in the text under the image, so getText() still contains it; "hi"
		// becomes "hi[smile]" with the image covering indices 2 to 8.
		String smiley = "[smile]";
		// Built from the current text with its spans, so earlier smileys keep their images.
		SpannableString spanUnString = new SpannableString(TextUtils.concat(getText(), smiley));

		Drawable dr = getResources().getDrawable(res);
		dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(dr, ImageSpan.ALIGN_BASELINE);
		// getText() is read before setText, so its length marks where the appended literal starts.
		spanUnString.setSpan(span, getText().length(), getText().length() + smiley.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		setText(spanUnString);
	}

}
