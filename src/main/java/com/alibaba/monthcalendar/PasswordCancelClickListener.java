/*
 * Leaves the password screen with RESULT_CANCELED. PreferencesActivity.onActivityResult then
 * unchecks the password preference.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.view.View;

class PasswordCancelClickListener implements View.OnClickListener {


	PasswordCancelClickListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	final PasswordActivity activity;
}
