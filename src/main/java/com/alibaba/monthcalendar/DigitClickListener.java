package com.alibaba.monthcalendar;

import android.view.View;

/**
 * Appends the pressed button's tag to the password field. One class serves all ten digit buttons
 * because the digit comes from the clicked view's tag, not from the listener.
 */
class DigitClickListener implements View.OnClickListener {


	DigitClickListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.passwordField.setText(activity.passwordField.getText()
				.toString()
				+ v.getTag().toString());
	}

	final PasswordActivity activity;

}
