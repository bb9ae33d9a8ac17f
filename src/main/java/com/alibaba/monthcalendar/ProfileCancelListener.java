/*
 * Leaves the profile screen with RESULT_CANCELED and an empty Intent.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ProfileCancelListener implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileCancelListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
