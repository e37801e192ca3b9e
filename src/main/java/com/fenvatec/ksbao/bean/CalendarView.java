/*
 * Draws the days of one month in a grid of seven columns and six rows starting on Sunday, and maps
 * a lifted finger back to a day, which it passes to the callback. The shown month is one Calendar
 * that the next and previous methods move before asking for a redraw. Drawing and touch handling
 * both use firstOffset and the view size, so they agree on the layout.
 */
package com.fenvatec.ksbao.bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 月历：按星期排出当月各天，点击某天时回调所选日期
 */
public class CalendarView extends View {

	/** 选中日期的回调 */
	public interface DateSelectCallback {
		void onDateSelected(Date date);
	}

	private static final int ROWS = 6;
	private Calendar shown = Calendar.getInstance();// 当前显示的月份
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DateSelectCallback callback;

	public CalendarView(Context context) {
		super(context);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(DateSelectCallback callback) {
		this.callback = callback;
	}

	/** 当前显示的日期，格式 yyyy-MM-dd */
	public String getShownDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(shown.getTime());
	}

	public void showNextMonth() {
		shown.add(Calendar.MONTH, 1);
		invalidate();
	}

	public void showPreviousMonth() {
		shown.add(Calendar.MONTH, -1);
		invalidate();
	}

	/** 本月1日之前空出的格数 */
	private int firstOffset() {
		Calendar c = (Calendar) shown.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Example: if the 1st falls on a Wednesday, DAY_OF_WEEK is 4 and SUNDAY is 1, so three
		// cells are left blank.
		return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / (float) ROWS;
		paint.setColor(Color.BLACK);
		paint.setTextSize(cellH / 3);
		paint.setTextAlign(Paint.Align.CENTER);
		int offset = firstOffset();
		int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			int cell = offset + day - 1;
			canvas.drawText(String.valueOf(day), (cell % 7 + 0.5f) * cellW,
					(cell / 7 + 0.6f) * cellH, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * ROWS / getHeight());
			// Example: with offset 3, a touch in row 1 and column 2 gives 7 + 2 - 3 + 1 = 7, which
			// is the 7th. Blank leading cells and trailing cells fall outside 1 to the month's
			// length and are ignored.
			int day = row * 7 + col - firstOffset() + 1;
			if (day >= 1 && day <= shown.getActualMaximum(Calendar.DAY_OF_MONTH) && callback != null) {
				Calendar c = (Calendar) shown.clone();
				c.set(Calendar.DAY_OF_MONTH, day);
				callback.onDateSelected(c.getTime());
			}
		}
		// Returns true for every event so the view keeps getting the gesture until ACTION_UP.
		return true;
	}
}
