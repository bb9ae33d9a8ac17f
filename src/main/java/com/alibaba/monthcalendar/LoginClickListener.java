/*
 * Compares the md5 of the entered password with the hash stored under "password" in
 * CalendarDatabase's app info, and on a match finishes PasswordActivity with RESULT_OK. An empty
 * entry shows dialog 2. A wrong entry shows dialog 1, unless it equals recoveryPassword; in that
 * case the stored value is replaced with md5 of the empty string and the activity also finishes
 * with RESULT_OK.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.view.View;

import com.alibaba.mc.cycle.CalendarDatabase;

class LoginClickListener implements View.OnClickListener {

	LoginClickListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CalendarDatabase database;
		String password = activity.passwordField.getText().toString();
		if (password.equals("")) {
			activity.showDialog(2);
		} else {
			database = new CalendarDatabase(
					activity.getApplicationContext());
			// Each database use opens its own connection and closes it right after the read or
			// write, so no connection is left open when the activity finishes.
			String savedPaswword = database.getAppInfo("password");
			database.close();
			if (!AppUtils.md5(password).equals(savedPaswword)) {

				// the recovery code clears the stored password
				if (password.equals(activity.recoveryPassword)) {
					database = new CalendarDatabase(
							activity.getApplicationContext());
					database.putAppInfo("password", AppUtils.md5(""));
					database.close();
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					activity.showDialog(1);
				}
			} else {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}

  final PasswordActivity activity;
}
