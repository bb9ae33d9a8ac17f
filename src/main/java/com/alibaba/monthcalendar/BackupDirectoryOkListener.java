/*
 * Passes the text typed in the backup-directory dialog to Global.setBackupDirectory. Only when
 * that call returns true does it rewrite the preference summary on the owning PreferencesActivity.
 */
package com.alibaba.monthcalendar;

import android.content.DialogInterface;
import android.widget.EditText;

class BackupDirectoryOkListener implements DialogInterface.OnClickListener {

	BackupDirectoryOkListener(BackupDirectoryClickListener owner, EditText text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The summary reads the value back through getBackupDirectory rather than using the raw
		// input, so it shows what Global holds after the update.
		if (Global.setBackupDirectory(text.getText().toString())) {
			owner.activity.backupDirectoryPreference
					.setSummary(owner.activity
							.getString(R.string.preference_backup_directory_summary)
							+ " " + Global.getBackupDirectory());
		}
	}

	final BackupDirectoryClickListener owner;

	private final EditText text;
}
