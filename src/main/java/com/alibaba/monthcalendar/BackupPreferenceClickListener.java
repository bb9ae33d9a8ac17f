/*
 * Runs a backup through a new BackupManager when the backup preference is clicked, passing the
 * preferences activity as context, and returns true to mark the click handled.
 */
package com.alibaba.monthcalendar;

import android.preference.Preference;

import com.alibaba.mc.cycle.BackupManager;

class BackupPreferenceClickListener implements
		Preference.OnPreferenceClickListener {

	BackupPreferenceClickListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		BackupManager backupmanager = new BackupManager();
		backupmanager.backup(activity);
		return true;
	}

	final PreferencesActivity activity;
}
