/*
 * Deletes the profile in selectedId with no backup step, then closes the dialog.
 */
package com.alibaba.monthcalendar;

import android.content.DialogInterface;

class ProfileDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ProfileActivity activity;

	ProfileDeleteConfirmListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteProfile(activity.selectedId);
		dialog.dismiss();
	}
}
