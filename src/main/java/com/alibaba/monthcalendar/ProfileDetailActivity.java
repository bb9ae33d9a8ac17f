/*
 * Edits or creates a single profile name. A positive "ID" extra gives the edit title and loads
 * that profile's name into the field. A missing or non-positive id gives the new-profile title and
 * an empty field. Saving and cancelling are handled by separate listeners that receive this
 * activity and use profileId, database and nameField.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.mc.cycle.CalendarDatabase;
import com.google.ads.AdView;

public class ProfileDetailActivity extends Activity {

	/**
	 * Opens a short-lived connection, reads the name from the first row of the profile query, and
	 * then closes both the cursor and the connection. profileId must name an existing profile,
	 * because the first row is read without checking moveToFirst's result.
	 */
	private void loadProfile() {
		if (profileId > 0) {
			database = new CalendarDatabase(this);
			Cursor cursor = database.queryProfile(profileId);
			cursor.moveToFirst();
			nameField.setText(database.readName(cursor));
			cursor.close();
			database.close();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_detail);

		// Defaults to 0 when the extra is absent, which takes the new-profile path.
		profileId = getIntent().getIntExtra("ID", 0);

		if (profileId <= 0) {
			AppUtils.setupMenuBar(this,
					getString(R.string.profile_title_new), false, null);
		} else {
			AppUtils.setupMenuBar(this,
					getString(R.string.profile_title_edit), false, null);
		}

		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(new ProfileDetailSaveListener(this));
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new ProfileDetailCancelListener(this));
		nameField = (EditText) findViewById(R.id.profile_name);
		// Must run after nameField is looked up, because loadProfile writes into it.
		loadProfile();

		adView = AppUtils.addFooterAd(this, adView);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	int profileId;

	CalendarDatabase database;

	EditText nameField = null;

	private Button okButton;

	private Button cancelButton;

	private AdView adView;
}
