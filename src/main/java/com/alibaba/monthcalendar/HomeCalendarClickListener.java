/*
 * Click handler that opens the calendar screen from the home activity.
 */
package com.alibaba.monthcalendar;

import android.content.Intent;
import android.view.View;

class HomeCalendarClickListener implements View.OnClickListener {
	
    final HomeActivity activity;
	
	HomeCalendarClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    // A plain start, with no result expected back.
	    Intent intent = new Intent(activity, CalendarActivity.class);
	    activity.startActivity(intent);
	}

}
