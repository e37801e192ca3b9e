/*
 * Lets the user pick a countdown target date on a calendar. initViews reads the calendar's shown
 * date for the title and month, and registers DateListener. When a date is selected, DateListener
 * passes it to saveDate, which accepts only today or later. An accepted date is stored as a
 * "yyyy-MM-dd" app property, after which the screen finishes with result code 80.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.ksbao.bean.CalendarView;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UITheCountdown extends BaseActivity {

	CalendarView calendar;
	private ImageButton btnPrevMonth;
	private ImageButton btnNextMonth;
	private TextView tvDate;
	/**
	 * Set once in initViews from the shown date; no other code in this class changes it.
	 */
	int month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_the_countdown);
		this.initViews();
	}
	private void initViews() {

		calendar = (CalendarView) findViewById(R.id.calendar);
		calendar.setCallback(new DateListener());
		tvDate = (TextView) findViewById(R.id.tvDate);
		// Expects getShownDate to return "year-month-day" text split by '-'. Index 1 is the month, so
		// "2024-03-05" gives 3.
		String[] dateArray = calendar.getShownDate().split("-");
		// Throws if the shown date has no '-' or a non-numeric month part.
		this.month = Integer.parseInt(dateArray[1]);
		this.updateTitle();
		btnNextMonth = (ImageButton) findViewById(R.id.ivCalendarRight);
		btnNextMonth.setOnClickListener(new CountdownResetClick(this));
		btnPrevMonth = (ImageButton) findViewById(R.id.ivCalendarLeft);
		btnPrevMonth.setOnClickListener(new CountdownNextClick(this));
	}
	private String formatDate(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		return simpleDateFormat.format(date);
	}

	//显示年月
	final void updateTitle() {
		// Uses the same "year-month-day" split, so "2024-03-05" shows as 2024年03月.
		String[] dateArray = calendar.getShownDate().split("-");
		this.tvDate.setText(dateArray[0] +"年"+dateArray[1]+"月");
	}

	class DateListener implements CalendarView.DateSelectCallback {
		@Override
		public void onDateSelected(Date date) {
			saveDate(date);
		}
	}
	
	private void saveDate(Date date) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String curDate = sf.format(new Date());
		try {
			
			long end = sf.parse(formatDate(date).toString()).getTime();
			long start = sf.parse(curDate).getTime();
			// Both times are midnight of their day, so the difference is a whole number of days:
			// tomorrow gives 86,400,000 ms / 3,600,000 / 24 = 1, today gives 0 and yesterday gives
			// -1.
			long day = (end - start)/(1000*3600)/24;
			if (day >= 0) {
				// Only a non-negative day count reaches this branch, so a past date is never
				// saved.
				this.getAppContext().setProperty("the_countown", formatDate(date).toString());
				this.setResult(80);
				this.finish();
			} else {
				Toast.makeText(getApplicationContext(), "不能选择已经过去的日期", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e) {
		    // A parse failure is printed and the screen stays open with nothing saved.
		    System.out.println(e + " ");
		}
		
	}
	
}
