/*
 * Closes the profile detail screen with RESULT_CANCELED and no result Intent.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.view.View;

class ProfileDetailCancelListener implements View.OnClickListener {
	final ProfileDetailActivity activity;

	ProfileDetailCancelListener(ProfileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
