/*
 * Drives the main screen: it shows the current profile name, the days left until the next period
 * and the next ovulation, and a bar view of the current cycle, all from values cached in Global.
 * onCreate wires the menu buttons to their listeners, draws the view, and launches
 * PasswordActivity for a result when a non-empty password is stored. onActivityResult ends the app
 * on a failed login, or switches profile, reloads settings, saves the choice and redraws. onResume
 * restarts the activity when the locale changed since it was created, and otherwise just redraws.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mc.cycle.CalendarDatabase;
import com.google.ads.AdView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HomeActivity extends Activity
{
	private ImageView settingButton = null;
	private ImageView calendarButton = null;
	private ImageView chartButton = null;
	private ImageView profileButton = null;
	private TextView menuTitle = null;
	private TextView menstrualDayText = null;
	private TextView ovulationDayText = null;

	/**
	 * Captured in onCreate and compared in onResume to detect a language change.
	 */
	private Locale initialLocale;

	private AdView adView;

	/**
	 * Set once PasswordActivity returns OK, so the login screen is not launched again by this
	 * instance.
	 */
	private boolean loginPassed = false;
	private final int passwordRequestCode = 0;
	final int profileRequestCode = 1;

	/**
	 * luteinPhaseLength holds the ovulation day setting. Day 1 is the latest period start date.
	 */
	private void refreshView()
	{
		// With no recorded period, currentDay stays 1 and both counts show "?". Example with a
		// cycle length of 28, an ovulation setting of 14 and a period that began 10 days ago:
		// currentDay is 11, the period count is 28 + 1 - 11 = 18, and because 11 is below 28 - 14
		// + 4 = 18 the ovulation count is 28 + 1 - 14 - 11 = 4.
		menuTitle.setText(Global.getCurrentProfileName().toUpperCase());
		int cycleLength = Global.getCycleLength();
		int luteinPhaseLength = Global.getOvulationDay();
		Date latestPeriodDate = Global.getLastDate();
		int currentDay = 1;

		if (latestPeriodDate != null)
		{
			Date now = Calendar.getInstance().getTime();
			currentDay = AppUtils.daysBetween(latestPeriodDate, now) + 1;
			// A latest period dated in the future would give a day of 0 or less, so it is clamped
			// to 1.
			if (currentDay <= 0) currentDay = 1;
		}

		if (latestPeriodDate == null)
		{
			menstrualDayText.setText("?");
			ovulationDayText.setText("?");
		}
		else
		{
			// Past the end of the cycle the count stays at 0 instead of going negative.
			if (currentDay <= cycleLength) menstrualDayText.setText(Integer.toString(cycleLength + 1 - currentDay));
			else menstrualDayText.setText("0");

			// The first branch stays in use for three days after the computed ovulation day, so it
			// can show 0, -1 or -2. The second branch counts to the ovulation of the following
			// cycle: with the figures above and currentDay 20 it shows 56 + 1 - 14 - 20 = 23, and
			// from day 46 on it shows "?".
			if (currentDay < cycleLength - luteinPhaseLength + 4)
				ovulationDayText.setText(Integer.toString(cycleLength + 1 - luteinPhaseLength - currentDay));
			else if (currentDay < cycleLength * 2 - luteinPhaseLength + 4)
				ovulationDayText.setText(Integer.toString(cycleLength * 2 + 1 - luteinPhaseLength - currentDay));
			else
				ovulationDayText.setText("?");
		}

		LinearLayout barLayout = (LinearLayout) findViewById(R.id.bar);
		// Drops the previous bar so that repeated refreshes do not stack views.
		barLayout.removeAllViews();

		HomeBarView barView = new HomeBarView(this, cycleLength, currentDay);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		barView.setAdjustViewBounds(true);
		barLayout.addView(barView, layoutParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == passwordRequestCode)
		{
			// Declining or cancelling the login closes the home screen.
			if (resultCode != RESULT_OK)
				finish();
			else
				loginPassed = true;
		}
		else if (requestCode == profileRequestCode)
		{
			if (resultCode == RESULT_OK)
			{
				int profileId = data.getIntExtra("ID", 0);

				// Settings are reloaded after the switch because the cycle length is stored per
				// profile, and the id is saved so that setCurrentProfile(0) picks this profile on
				// the next start.
				if (profileId > 0)
				{
					Global.setCurrentProfile(profileId);
					Global.initSettings();

					CalendarDatabase db = new CalendarDatabase(this);
					db.putAppInfo("current_profile_id",  String.valueOf(profileId));
					db.close();
					refreshView();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Configuration config = getBaseContext().getResources().getConfiguration();
		initialLocale = config.locale;

		AppUtils.setupMenuBar(this, getString(R.string.home_title), true, "home");
		menuTitle = (TextView) findViewById(R.id.menu_title);
		menuTitle.setOnClickListener(new HomeProfileClickListener(this));

		profileButton = (ImageView) findViewById(R.id.menu_profile_button);
		profileButton.setOnClickListener(new HomeProfileButtonListener(this));

		calendarButton = (ImageView) findViewById(R.id.home_calendar_button);
		calendarButton.setOnClickListener(new HomeCalendarClickListener(this));

		chartButton = (ImageView) findViewById(R.id.home_chart_button);
		chartButton.setOnClickListener(new HomeChartClickListener(this));

		settingButton = (ImageView) findViewById(R.id.home_setting_button);
		settingButton.setOnClickListener(new HomePreferencesClickListener(this));

		menstrualDayText = (TextView) findViewById(R.id.text_menstrual_day);
		menstrualDayText.setPaintFlags(menstrualDayText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		ovulationDayText = (TextView) findViewById(R.id.text_ovulation_day);
		ovulationDayText.setPaintFlags(ovulationDayText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// Runs before the password check, so the screen is filled in behind the login activity.
		refreshView();

		CalendarDatabase db = new CalendarDatabase(getApplicationContext());
		String password = db.getAppInfo("password");
		db.close();

		// A stored hash of the empty string counts as no password.
		if (password != null && !password.equals(AppUtils.md5("")) && !loginPassed)
		{
			Intent intent = new Intent(HomeActivity.this, PasswordActivity.class);
			intent.putExtra("type", "login");
			startActivityForResult(intent, this.passwordRequestCode);
		}

		// The returned view is kept so onDestroy can release it.
		this.adView = AppUtils.addFooterAd(this, this.adView);
	}

	@Override
	protected void onDestroy()
	{
		if (this.adView != null) this.adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		Configuration config = getBaseContext().getResources().getConfiguration();
		// A language change made while away from this screen restarts the activity with its
		// original Intent and no animation, so the layout is rebuilt with the new strings.
		if (!initialLocale.equals(config.locale))
		{
			Intent intent = getIntent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			startActivity(intent);
		}

		refreshView();

		super.onResume();
	}
}
