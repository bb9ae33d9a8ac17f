/*
 * Click handler that opens the preferences screen from the home activity.
 */
package com.alibaba.monthcalendar;

import android.content.Intent;
import android.view.View;

class HomePreferencesClickListener implements View.OnClickListener {
	
    final HomeActivity activity;
	
	HomePreferencesClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    // A plain start, with no result expected back.
	    Intent intent = new Intent(activity, PreferencesActivity.class);
	    activity.startActivity(intent);
	}

}
