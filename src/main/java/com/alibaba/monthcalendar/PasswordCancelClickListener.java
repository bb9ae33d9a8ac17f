package com.alibaba.monthcalendar;

import android.view.View;

class PasswordCancelClickListener implements View.OnClickListener {


	PasswordCancelClickListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(0);
		activity.finish();
	}

	final PasswordActivity activity;
}
