/*
 * Shows the settings screen and keeps each preference summary in the form of a label followed by
 * the chosen entry. onResume fills every summary and registers this activity for shared-preference
 * changes, and onPause unregisters it, so onSharedPreferenceChanged runs only between those two
 * calls. Each change rewrites one summary and calls the matching Global loader. Backup, restore,
 * backup-directory and password clicks are handled by separate listener classes that reach this
 * activity's package-visible fields. A language change or configuration change relaunches the
 * activity with its own intent, so the screen is rebuilt.
 */
package com.alibaba.monthcalendar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;

import com.alibaba.mc.cycle.CalendarDatabase;
import com.google.ads.AdView;

import java.util.Locale;

public class PreferencesActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Finishes and restarts with the same intent, so the preference screen is built again under
	 * the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// passwordRequestCode is a final int with a constant initializer, which makes it a
		// compile-time constant and allows it as a case label.
		switch (requestCode) {
		case passwordRequestCode:

			// Only RESULT_OK, which PasswordActivity sends after a saved or accepted password,
			// keeps the box checked. Any other result, such as RESULT_CANCELED from the cancel
			// button, unchecks it.
			if (resultCode == RESULT_OK) {
				passwordPreference.setChecked(true);
			} else {
				passwordPreference.setChecked(false);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		addPreferencesFromResource(R.xml.preferences);

		AppUtils.setupMenuBar(this, getString(R.string.preferences_title),
				false, null);

		languagePreference = (ListPreference) getPreferenceScreen()
				.findPreference("language");
		startDatePreference = (ListPreference) getPreferenceScreen()
				.findPreference("start_date");
		cycleLengthPreference = (ListPreference) getPreferenceScreen()
				.findPreference("cycle_length");
		periodLengthPreference = (ListPreference) getPreferenceScreen()
				.findPreference("period_length");
		ovulationTypePreference = (ListPreference) getPreferenceScreen()
				.findPreference("ovulation_type");
		ovulationPreference = (ListPreference) getPreferenceScreen()
				.findPreference("ovulation");
		backupPreference = getPreferenceScreen().findPreference("backup");
		backupPreference
				.setOnPreferenceClickListener(new BackupPreferenceClickListener(
						this));
		restorePreference = getPreferenceScreen().findPreference("restore");
		restorePreference
				.setOnPreferenceClickListener(new RestorePreferenceClickListener(
						this));
		backupLocationPreference = (ListPreference) getPreferenceScreen()
				.findPreference("backup_location");
		// The backup-location list is built at run time. Index 0 holds the default entry from
		// resources, and indexes 1 to n hold the SD card paths, each used as both label and value.
		// With two paths, both arrays have length 3: default, first path, second path. With no
		// paths, only the default remains.
		String[] paths = AppUtils.getSdCardPaths();
		CharSequence[] entries = new CharSequence[paths.length + 1];
		CharSequence[] entryValues = new CharSequence[paths.length + 1];
		entries[0] = getString(R.string.preference_backup_location_default_title);
		entryValues[0] = getString(R.string.preference_backup_location_default_value);
		for (int i = 1; i <= paths.length; i++) {
			entries[i] = paths[i - 1];
			entryValues[i] = paths[i - 1];
		}
		backupLocationPreference.setEntries(entries);
		backupLocationPreference.setEntryValues(entryValues);
		backupDirectoryPreference = getPreferenceScreen().findPreference(
				"backup_directory");
		backupDirectoryPreference
				.setOnPreferenceClickListener(new BackupDirectoryClickListener(
						this));

		passwordPreference = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("password");
		passwordPreference
				.setOnPreferenceClickListener(new PasswordPreferenceClickListener(
						this));

		// The returned view is kept so onDestroy can release it.
		adView = AppUtils.addFooterAd(this, adView);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration at the end of onResume, so a paused screen receives no
		// change callbacks.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Summaries are rebuilt on every resume because no listener is registered while the screen
		// is paused. Each list preference must hold a value that matches one of its entries, since
		// getEntry is dereferenced here.
		languagePreference.setSummary(getString(R.string.preference_language_summary)
				+ " " + languagePreference.getEntry().toString());
		startDatePreference
				.setSummary(getString(R.string.preference_week_start_summary)
						+ " "
						+ startDatePreference.getEntry().toString());
		cycleLengthPreference
				.setSummary(getString(R.string.preference_cycle_length_summary)
						+ " "
						+ cycleLengthPreference.getEntry().toString());
		periodLengthPreference
				.setSummary(getString(R.string.preference_period_length_summary)
						+ " "
						+ periodLengthPreference.getEntry().toString());
		ovulationTypePreference
				.setSummary(getString(R.string.preference_ovulation_type_summary)
						+ " "
						+ ovulationTypePreference.getEntry().toString());
		ovulationPreference
				.setSummary(getString(R.string.preference_ovulation_summary)
						+ " "
						+ ovulationPreference.getEntry().toString());
		// a saved path that is no longer mounted has no entry: it shows as itself
		backupLocationPreference
				.setSummary(getString(R.string.preference_backup_location_summary)
						+ " "
						+ (backupLocationPreference.getEntry() != null ? backupLocationPreference
								.getEntry().toString() : backupLocationPreference.getValue()));
		backupDirectoryPreference
				.setSummary(getString(R.string.preference_backup_directory_summary)
						+ " " + Global.getBackupDirectory());
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Keys are compared one by one against fixed names. Only the branch for the changed key
		// runs, and unknown keys change nothing.
		if (key.equals("language")) {
			languagePreference
					.setSummary(getString(R.string.preference_language_summary)
							+ " "
							+ languagePreference.getEntry().toString());

			// Changes the locale in the app's Resources configuration so later getString calls use
			// the chosen language. The value is lower-cased first, so a value of "DE" becomes new
			// Locale("de").
			Resources resources = getResources();
			DisplayMetrics displayMetrics = resources
					.getDisplayMetrics();
			Configuration configuration = resources.getConfiguration();
			configuration.locale = new Locale(languagePreference
					.getValue().toLowerCase());
			resources.updateConfiguration(configuration,
					displayMetrics);

			// Runs after updateConfiguration, so it executes under the new locale.
			Global.loadMonthNames();

			// Relaunching with FLAG_ACTIVITY_NO_ANIMATION rebuilds every title and summary in the
			// new language without a visible transition.
			Intent intent = getIntent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			startActivity(intent);
		}

		// Each branch below follows the same two steps as the language branch, minus the restart:
		// rewrite that summary, then call the Global loader for that key.
		if (key.equals("start_date")) {
			startDatePreference
					.setSummary(getString(R.string.preference_week_start_summary)
							+ " "
							+ startDatePreference.getEntry().toString());
			Global.loadStartDate();
		}

		if (key.equals("cycle_length")) {
			cycleLengthPreference
					.setSummary(getString(R.string.preference_cycle_length_summary)
							+ " "
							+ cycleLengthPreference.getEntry().toString());
			Global.loadCycleLength();
		}

		if (key.equals("period_length")) {
			periodLengthPreference
					.setSummary(getString(R.string.preference_period_length_summary)
							+ " "
							+ periodLengthPreference.getEntry().toString());
			Global.loadPeriodLength();
		}

		if (key.equals("ovulation_type")) {
			ovulationTypePreference
					.setSummary(getString(R.string.preference_ovulation_type_summary)
							+ " "
							+ ovulationTypePreference.getEntry().toString());
			Global.loadOvulationType();
		}

		if (key.equals("ovulation")) {
			ovulationPreference
					.setSummary(getString(R.string.preference_ovulation_summary)
							+ " "
							+ ovulationPreference.getEntry().toString());
			Global.loadOvulationDay();
		}

		if (key.equals("backup_location")) {
			backupLocationPreference
					.setSummary(getString(R.string.preference_backup_location_summary)
							+ " " + backupLocationPreference.getEntry().toString());
			Global.loadBackupLocation();
		}
	}

	/**
	 * Package-visible so PasswordPreferenceClickListener can read its state and onActivityResult
	 * can set it.
	 */
	CheckBoxPreference passwordPreference;

	/**
	 * Assigned only while PasswordPreferenceClickListener writes the cleared password, and set
	 * back to null afterwards.
	 */
	CalendarDatabase database;

	private ListPreference languagePreference;

	private ListPreference startDatePreference;

	private ListPreference cycleLengthPreference;

	private ListPreference periodLengthPreference;

	private ListPreference ovulationTypePreference;

	private ListPreference ovulationPreference;

	/**
	 * Package-visible so BackupDirectoryOkListener can rewrite its summary after a directory is
	 * accepted.
	 */
	Preference backupDirectoryPreference;

	private ListPreference backupLocationPreference;

	private Preference backupPreference;

	private Preference restorePreference;

	/**
	 * Sent with the PasswordActivity launch and matched in onActivityResult.
	 */
	final int passwordRequestCode = 0;

	private AdView adView;
}
