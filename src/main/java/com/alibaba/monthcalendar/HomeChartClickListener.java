/*
 * Click handler that opens the chart screen from the home activity.
 */
package com.alibaba.monthcalendar;

import android.content.Intent;
import android.view.View;

class HomeChartClickListener implements View.OnClickListener {
	
    final HomeActivity activity;
	
	HomeChartClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    // A plain start, with no result expected back.
	    Intent intent = new Intent(activity, ChartActivity.class);
	    activity.startActivity(intent);
	}
}
