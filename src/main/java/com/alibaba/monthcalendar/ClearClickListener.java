/*
 * Empties PasswordActivity's password field when the clear-all button is pressed, discarding every
 * entered digit at once.
 */
package com.alibaba.monthcalendar;

import android.view.View;

class ClearClickListener implements View.OnClickListener {


	ClearClickListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.passwordField.setText("");
	}

	final PasswordActivity activity;
}
