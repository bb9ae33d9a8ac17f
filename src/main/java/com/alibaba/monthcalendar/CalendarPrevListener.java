/*
 * Moves the activity's pager one page back, to position pageIndex + currentPage - 1.
 */
package com.alibaba.monthcalendar;

import android.view.View;

class CalendarPrevListener implements View.OnClickListener {
	final CalendarActivity activity;

	CalendarPrevListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(
				CalendarActivity.pageIndex + activity.currentPage - 1);
	}
}
