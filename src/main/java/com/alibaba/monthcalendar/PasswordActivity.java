/*
 * Hosts a numeric keypad screen that either logs in or sets a new password, chosen by the "type"
 * intent extra. Each button's listener is a separate class that holds this activity and works on
 * its package-visible fields: the digit, delete and clear listeners change passwordField, and the
 * save listener reads it. In set-password mode, retypeMode and firstPassword carry the first entry
 * between two save presses. Errors go through showDialog with ids 1 to 3, and the caller learns
 * the outcome from the activity result.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.AdView;

public class PasswordActivity extends Activity  {

	TextView forgotPasswordView;

	EditText passwordField;

	TextView titleLabel;

	Button saveButton;

	/**
	 * Shown in the forgot-password message and used to derive recoveryPassword.
	 */
	String deviceId;

	/**
	 * Formatted form of deviceId. LoginClickListener accepts it instead of the real password.
	 */
	String recoveryPassword;

	/**
	 * Entry captured on the first save press in set-password mode, then compared with the retyped
	 * entry on the second press.
	 */
	String firstPassword;

	String retypedPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);

		deviceId = AppUtils.getDeviceId(this);
		recoveryPassword = AppUtils.formatLargeNumber(deviceId);

		passwordField = (EditText) findViewById(R.id.txtPassword);
		titleLabel = (TextView) findViewById(R.id.lblPassword);

		forgotPasswordView = (TextView) findViewById(R.id.forgot_password);
		forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));

		Button btnDigit1 = (Button) findViewById(R.id.btn_number_1);
		Button btnDigit2 = (Button) findViewById(R.id.btn_number_2);
		Button btnDigit3 = (Button) findViewById(R.id.btn_number_3);
		Button btnDigit4 = (Button) findViewById(R.id.btn_number_4);
		Button btnDigit5 = (Button) findViewById(R.id.btn_number_5);
		Button btnDigit6 = (Button) findViewById(R.id.btn_number_6);
		Button btnDigit7 = (Button) findViewById(R.id.btn_number_7);
		Button btnDigit8 = (Button) findViewById(R.id.btn_number_8);
		Button btnDigit9 = (Button) findViewById(R.id.btn_number_9);
		Button btnDigit0 = (Button) findViewById(R.id.btn_number_0);
		Button btnClearAll = (Button) findViewById(R.id.btn_clearAll);
		Button btnDelete = (Button) findViewById(R.id.btn_delete);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);

		saveButton = (Button) findViewById(R.id.btn_save);

		btnDigit1.setOnClickListener(new DigitClickListener(this));
		btnDigit2.setOnClickListener(new DigitClickListener(this));
		btnDigit3.setOnClickListener(new DigitClickListener(this));
		btnDigit4.setOnClickListener(new DigitClickListener(this));
		btnDigit5.setOnClickListener(new DigitClickListener(this));
		btnDigit6.setOnClickListener(new DigitClickListener(this));
		btnDigit7.setOnClickListener(new DigitClickListener(this));
		btnDigit8.setOnClickListener(new DigitClickListener(this));
		btnDigit9.setOnClickListener(new DigitClickListener(this));
		btnDigit0.setOnClickListener(new DigitClickListener(this));

		btnDelete.setOnClickListener(new DeleteDigitClickListener(this));
		btnClearAll.setOnClickListener(new ClearClickListener(this));
		btnCancel.setOnClickListener(new PasswordCancelClickListener(this));

		passwordField.setCursorVisible(false);

		// Callers must supply "type", because a null value would make contentEquals throw. Any
		// value other than "login" or "active_password" leaves the save button without a listener.
		String type = getIntent().getStringExtra("type");
		if (type.contentEquals("login")) {
			saveButton.setText(R.string.login);
			saveButton.setOnClickListener(new LoginClickListener(this));
			forgotPasswordView.setVisibility(View.VISIBLE);
		} else if (type.contentEquals("active_password")) {
			saveButton.setOnClickListener(new SetPasswordClickListener(this));
		}

		// addFooterAd receives the field, still null here, and its return value is kept so that
		// onDestroy can destroy the ad view.
		adView = AppUtils.addFooterAd(this, adView);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids outside 1 to 3 match neither switch, so null is returned for them.
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 1: password not correct, 2: password required, 3: passwords do not match
		switch (id) {
		case 1:
			builder.setMessage(R.string.password_not_correct);
			break;

		case 2:
			builder.setMessage(R.string.password_required);
			break;

		case 3:
			builder.setMessage(R.string.password_not_match);
			break;
		}

		// All three ids get the same OK button. setCancelable(false) stops the back key from
		// closing the dialog, so the user must press OK.
		switch (id) {
		case 1:
		case 2:
		case 3:
			builder.setCancelable(false).setPositiveButton("OK",
					new PasswordOkClickListener(this));
			dialog = builder.create();
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

    private AdView adView;

	/**
	 * False until the first save press stores firstPassword. After that, the next press is treated
	 * as the retype.
	 */
	boolean retypeMode = false;
}
