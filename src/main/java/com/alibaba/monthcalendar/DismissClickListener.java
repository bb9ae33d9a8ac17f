package com.alibaba.monthcalendar;

import android.content.DialogInterface;

/**
 * Closes whichever dialog it is attached to by calling dismiss, whatever button was pressed.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
