/*
 * Removes the last character from the password field each time the delete button is pressed.
 */
package com.alibaba.monthcalendar;

import android.view.View;

class DeleteDigitClickListener implements View.OnClickListener {


	DeleteDigitClickListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The empty case is handled separately because substring(0, -1) throws on an empty string.
		// Otherwise "123" becomes "12".
		if (activity.passwordField.getText().toString().length() == 0) {
			activity.passwordField.setText("");
		} else {
			activity.passwordField.setText(activity.passwordField.getText()
					.toString().substring(0,
							activity.passwordField.getText().toString().length() - 1));
		}
	}

	final PasswordActivity activity;

}
