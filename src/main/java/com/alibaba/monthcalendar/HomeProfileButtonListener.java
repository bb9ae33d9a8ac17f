/*
 * Click handler that opens the profile screen and expects a result back in the home activity.
 */
package com.alibaba.monthcalendar;

import android.content.Intent;
import android.view.View;

class HomeProfileButtonListener implements View.OnClickListener {
	
    final HomeActivity activity;
	
	HomeProfileButtonListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    Intent intent = new Intent(activity, ProfileActivity.class);
	    // The request code comes from the activity, so the returned result is tagged with its
	    // profileRequestCode.
	    activity.startActivityForResult(intent, activity.profileRequestCode);
	}

}
