/*
 * Opens a dialog with a single-line text field, prefilled with the current backup directory, when
 * the preference is clicked. The Ok button hands that same EditText to BackupDirectoryOkListener
 * and Cancel goes to BackupDirectoryCancelListener. Both receive this listener so they can reach
 * the activity.
 */
package com.alibaba.monthcalendar;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;

class BackupDirectoryClickListener implements
		Preference.OnPreferenceClickListener {

	BackupDirectoryClickListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		EditText editText = new EditText(activity);
		editText.setSingleLine(true);
		editText.setText(Global.getBackupDirectory());

		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.app_name))
				.setMessage(
						activity.getString(R.string.preference_backup_directory_dialog_title))
				.setView(editText)
				.setPositiveButton("Ok",
						new BackupDirectoryOkListener(this, editText))
				.setNegativeButton("Cancel",
						new BackupDirectoryCancelListener(this)).show();
		// Returning false reports the click as not handled, so any default preference behavior
		// still runs.
		return false;
	}

	final PreferencesActivity activity;
}
