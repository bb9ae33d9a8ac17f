/*
 * Turns a short touch on the calendar pager into a day selection. ACTION_DOWN records the start
 * point. On ACTION_UP, a move of less than 50 pixels on each axis counts as a tap. The tap is
 * resolved against the pager child whose month and year match activity.calendar, since the pager
 * also holds neighboring pages. A hit stores the cell's date in selectedDate, then either shows a
 * toast for a date after now or opens the pager's context menu.
 */
package com.alibaba.monthcalendar;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

class CalendarTouchListener implements View.OnTouchListener {
	private int tapSlop;
	private float downX;
	private float downY;

	final CalendarActivity activity;

	CalendarTouchListener(CalendarActivity activity) {
		this.activity = activity;
		this.tapSlop = 50;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean retVal = false;

		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = motionEvent.getX();
			downY = motionEvent.getY();
			break;

		case MotionEvent.ACTION_UP:
			// Both bounds are strict, so a move of exactly 50 pixels on either axis is not a tap.
			boolean tapX = downX + tapSlop > motionEvent.getX()
					&& downX - tapSlop < motionEvent.getX();
			boolean tapY = downY + tapSlop > motionEvent.getY()
					&& downY - tapSlop < motionEvent.getY();

			if (tapX && tapY) {
				for (int i = 0; i < activity.pager.getChildCount(); i++) {
					MonthView m = (MonthView) activity.pager.getChildAt(i);

					if (m != null) {
						if (activity.calendar.get(Calendar.MONTH) == m
								.getMonth()
								&& activity.calendar.get(Calendar.YEAR) == m
										.getYear()) {
							CalendarDayCell day = m.findCell(
									(int) motionEvent.getX(),
									(int) motionEvent.getY());
							if (day != null) {
								activity.selectedDate = day.getDate();
								if (activity.selectedDate
										.compareTo(Calendar.getInstance()
												.getTime()) > 0) {
									Toast
											.makeText(
													activity.getBaseContext(),
													activity
															.getString(R.string.alert_future_day_cannot_add_item),
													Toast.LENGTH_SHORT).show();
								} else {
									activity.pager.showContextMenu();
								}

								retVal = true;
								// Leaves the child loop, not the switch, once a cell is hit.
								// retVal is true only in this case.
								break;
							}
						}
					}
				}
			}
			break;
		}

		return retVal;
	}
}
