/*
 * Click handler that opens the profile screen and expects a result back in the home activity.
 */
package com.alibaba.monthcalendar;

import android.content.Intent;
import android.view.View;

class HomeProfileClickListener implements View.OnClickListener {
	
    final HomeActivity activity;
	
	HomeProfileClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    Intent intent = new Intent(activity, ProfileActivity.class);
	    // Uses the same request code as the profile button handler, so both results arrive tagged
	    // alike.
	    activity.startActivityForResult(intent, activity.profileRequestCode);
	}
}
