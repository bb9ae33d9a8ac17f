/*
 * Drives the two-step password setup on PasswordActivity's save button, keeping its state in the
 * activity's retypeMode and firstPassword fields between presses.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.view.View;

import com.alibaba.mc.cycle.CalendarDatabase;

class SetPasswordClickListener implements View.OnClickListener {

	SetPasswordClickListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Second press: the retyped text must equal firstPassword. A match stores its md5 under
		// "password" and finishes with RESULT_OK. A mismatch, such as "1234" then "1243", shows
		// dialog 3 and stays in retype mode with the field unchanged.
		if (activity.retypeMode) {
			activity.retypedPassword = activity.passwordField.getText()
					.toString();
			if (activity.retypedPassword.equals(activity.firstPassword)) {
				CalendarDatabase database = new CalendarDatabase(
						activity.getApplicationContext());
				database.putAppInfo("password", AppUtils
						.md5(activity.firstPassword));
				database.close();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				activity.showDialog(3);
			}
		} else {
			// First press: an empty field shows dialog 2. Otherwise the entry is kept in
			// firstPassword, the field is cleared, and the title and button switch to the retype
			// prompt.
			if (activity.passwordField.getText().toString().length() > 0) {
				activity.titleLabel.setText(R.string.password_retype_title);
				activity.saveButton.setText(R.string.save);
				activity.firstPassword = activity.passwordField.getText()
						.toString();
				activity.passwordField.setText("");
				activity.retypeMode = true;
			} else {
				activity.showDialog(2);
			}
		}
	}

	final PasswordActivity activity;
}
