/*
 * Opens BackupManager's restore dialog on the preferences activity when the restore preference is
 * clicked, and returns true to mark the click handled.
 */
package com.alibaba.monthcalendar;

import android.preference.Preference;

import com.alibaba.mc.cycle.BackupManager;

class RestorePreferenceClickListener implements
		Preference.OnPreferenceClickListener {

	RestorePreferenceClickListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		BackupManager backupmanager = new BackupManager();
		backupmanager.showRestoreDialog(activity);
		return true;
	}

	final PreferencesActivity activity;
}
