package com.alibaba.monthcalendar;

import java.util.Calendar;

class CalendarPageChangeListener extends android.support.v4.view.v {
	final CalendarActivity activity;

	CalendarPageChangeListener(CalendarActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		activity.currentPage = position - CalendarActivity.pageIndex;
		// Rebuilt from today, so page changes never pile up offsets.
		activity.calendar = Calendar.getInstance();
		activity.calendar.add(Calendar.MONTH, activity.currentPage);
		activity.updateTitle();
	}
}
