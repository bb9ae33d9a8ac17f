/*
 * Moves the calendar activity's pager to the page held in the static CalendarActivity.pageIndex
 * when the tab is clicked.
 */
package com.alibaba.monthcalendar;

import android.view.View;

class CalendarTabClickListener implements View.OnClickListener {

	CalendarTabClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(CalendarActivity.pageIndex);
	}

	final CalendarActivity activity;

}
