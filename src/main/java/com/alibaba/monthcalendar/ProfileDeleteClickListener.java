/*
 * Deletes the profile in selectedId only after BackupManager.backup reports success; otherwise it
 * shows a toast and leaves the profile in place. The dialog is dismissed in both cases.
 */
package com.alibaba.monthcalendar;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.mc.cycle.BackupManager;

class ProfileDeleteClickListener implements DialogInterface.OnClickListener {
	final ProfileActivity activity;

	ProfileDeleteClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BackupManager backup = new BackupManager();
		if (backup.backup(activity)) {
			activity.deleteProfile(activity.selectedId);
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.profile_delete_not_complete),
					Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}
