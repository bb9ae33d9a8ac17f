/*
 * Handles the Cancel button of the backup-directory dialog with an empty body, so the dialog
 * closes and the stored directory is left unchanged.
 */
package com.alibaba.monthcalendar;

import android.content.DialogInterface;

class BackupDirectoryCancelListener implements
		DialogInterface.OnClickListener {

	BackupDirectoryCancelListener(BackupDirectoryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	final BackupDirectoryClickListener owner;
}
