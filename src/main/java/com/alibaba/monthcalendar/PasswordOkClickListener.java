/*
 * OK button of PasswordActivity's error dialogs. Its empty body leaves closing the dialog to the
 * AlertDialog button's default dismissal.
 */
package com.alibaba.monthcalendar;

import android.content.DialogInterface;

class PasswordOkClickListener implements DialogInterface.OnClickListener {

	PasswordOkClickListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	 final PasswordActivity activity;
}
