/*
 * Runs after the password checkbox has toggled. If the box is now checked, it starts
 * PasswordActivity in "active_password" mode for a result. If it is unchecked, it stores md5 of
 * the empty string under "password". In the checked case, PreferencesActivity.onActivityResult
 * later sets the box from that result.
 */
package com.alibaba.monthcalendar;

import android.content.Intent;
import android.preference.Preference;

import com.alibaba.mc.cycle.CalendarDatabase;

class PasswordPreferenceClickListener implements
		Preference.OnPreferenceClickListener {

	PasswordPreferenceClickListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (activity.passwordPreference.isChecked()) {
			Intent intent = new Intent(activity, PasswordActivity.class);
			intent.putExtra("type", "active_password");
			activity.startActivityForResult(intent, activity.passwordRequestCode);

		} else {
			// The activity's database field is used only for this write and is set back to null
			// once the connection is closed.
			activity.database = new CalendarDatabase(activity
					.getApplicationContext());
			activity.database.putAppInfo("password", AppUtils.md5(""));
			activity.database.close();
			activity.database = null;
		}

		return true;
	}

	final PreferencesActivity activity;
}
