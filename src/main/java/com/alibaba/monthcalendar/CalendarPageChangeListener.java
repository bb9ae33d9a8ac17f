/*
 * Keeps the activity's page offset, calendar and title in step with the pager position.
 */
package com.alibaba.monthcalendar;

import android.support.v4.view.ViewPager;

import java.util.Calendar;

class CalendarPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final CalendarActivity activity;

	CalendarPageChangeListener(CalendarActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Position minus pageIndex gives a month offset; the page just after pageIndex gives 1,
		// and the calendar becomes today plus one month.
		activity.currentPage = position - CalendarActivity.pageIndex;
		activity.calendar = Calendar.getInstance();
		activity.calendar.add(Calendar.MONTH, activity.currentPage);
		activity.updateTitle();
	}
}
