/*
 * Opens the profile detail screen for a result with request code 1 and no extras. The outcome
 * returns through ProfileActivity's onActivityResult.
 */
package com.alibaba.monthcalendar;

import android.content.Intent;
import android.view.View;

class ProfileAddClickListener implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileAddClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ProfileDetailActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
