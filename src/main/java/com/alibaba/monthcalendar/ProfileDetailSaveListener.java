/*
 * Saves the name typed on the profile detail screen. The name is trimmed and must be non-empty and
 * not already taken, or an alert is shown and the screen stays open. A profileId of 0 adds a new
 * profile; any other id renames that profile.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.view.View;

import com.alibaba.mc.cycle.CalendarDatabase;

class ProfileDetailSaveListener implements View.OnClickListener {
	final ProfileDetailActivity activity;

	ProfileDetailSaveListener(ProfileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameField.getText().toString().trim();
		if (name.length() > 0) {
			activity.database = new CalendarDatabase(activity.getBaseContext());
			if (!activity.database.profileNameExists(activity.profileId, name)) {
				if (activity.profileId == 0) {
					activity.database.addProfile(name);
				} else {
					activity.database.renameProfile(activity.profileId, name);
				}

				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				AppUtils.showAlert(activity, activity
						.getString(R.string.app_name), activity
						.getString(R.string.profile_name_exists));
			}
			// Runs after finish() as well, because finish does not return from this method. The
			// database opened for this click is closed whether the save succeeded or the name was
			// taken.
			activity.database.close();
		} else {
			AppUtils
					.showAlert(activity, activity.getString(R.string.app_name),
							activity
									.getString(R.string.profile_name_not_empty));
		}
	}

}
