/*
 * Closes the dialog for whichever button it is attached to; nothing else happens.
 */
package com.alibaba.monthcalendar;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final ProfileActivity activity;

	DialogDismissListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
