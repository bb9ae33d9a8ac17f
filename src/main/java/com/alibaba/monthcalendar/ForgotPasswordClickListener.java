package com.alibaba.monthcalendar;

import android.view.View;

/**
 * Shows an alert whose message is the forgot-password text formatted with deviceId.
 * PasswordActivity reads that value in onCreate and also derives the recovery password from it.
 */
class ForgotPasswordClickListener implements View.OnClickListener {

	ForgotPasswordClickListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String message = String.format(activity
				.getString(R.string.forgot_password_message),
				activity.deviceId);
		AppUtils.showAlert(activity, activity
				.getString(R.string.forgot_password), message);
	}

	final PasswordActivity activity;
}
