/*
 * Holds the app's settings and calendar drawing resources in static fields, so any screen can read
 * them without a Context of its own. onCreate stores the application object, applies any saved
 * language, picks the current profile and then loads month names, preferences and cycle settings
 * in that order. Each loader reads the per-profile database value, a default SharedPreferences
 * string or a resource default, and caches the result for the plain getters. The calendar
 * dimensions, colors and bitmaps load lazily through loadCalendarResources and are fetched by
 * numeric code through getCalendarInt and getBitmap.
 */
package com.alibaba.monthcalendar;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.alibaba.mc.cycle.CalendarDatabase;

import java.util.Date;
import java.util.Locale;

public class Global extends Application
{
	/**
	 * Returned unchanged by getAppId; nothing in this class changes it.
	 */
	private static String appId = "11090862";
	/**
	 * Set first thing in onCreate; every static loader reaches resources, preferences and the
	 * database through it, so none of them can run before the application object exists.
	 */
	private static Global instance;

	/**
	 * Cached cycle settings, filled by initSettings and reloaded after a profile switch; the
	 * getters return whatever was loaded last.
	 */
	private static int cycleLength;
	private static int periodLength;
	private static int ovulationType;
	private static int ovulationDay;
	private static Date lastDate;
	/**
	 * Bounds read from integer resources at the end of onCreate and never written elsewhere in
	 * this class.
	 */
	private static int maxCycleLength;
	private static int minCycleLength;
	private static int maxPeriodLength;
	private static int minPeriodLength;
	private static int startDate;
	/**
	 * 0 means no profile could be found; setCurrentProfile falls back through the stored id and
	 * then the first profile before it settles on 0.
	 */
	private static int currentProfileId;
	private static String currentProfileName;

	private static String backupLocation;
	private static String backupDirectory;

	/**
	 * Indexed 0 to 11 with January at 0, filled by loadMonthNames.
	 */
	private static String[] monthShortNames = new String[12];

	// Calendar dimensions, colors and bitmaps are loaded only once
	private static boolean calendarResourcesPending = true;

	private static int calendarHeaderHeight;
	private static int calendarHeaderTextSize;
	private static int calendarMargin;
	private static int cellDateTextSize;
	private static int cellPositionTextSize;
	private static int cellTextMarginTop;
	private static int cellTextMarginLeft;
	private static int dateHeaderColor;
	private static int normalTextColor;
	private static int holidayTextColor;
	private static int grayTextColor;
	private static int positionTextColor;
	private static Bitmap todayCellBackground;
	private static Bitmap normalCellBackground;
	private static Bitmap grayCellBackground;
	private static Bitmap sexIcon;
	private static Bitmap sexGrayIcon;
	private static Bitmap pillIcon;
	private static Bitmap pillGrayIcon;
	private static Bitmap menstrualIcon;
	private static Bitmap menstrualGrayIcon;
	private static Bitmap menstrualLineIcon;
	private static Bitmap menstrualLineGrayIcon;
	private static Bitmap ovulationIcon;
	private static Bitmap ovulationGrayIcon;
	private static Bitmap ovulationLineIcon;
	private static Bitmap ovulationLineGrayIcon;
	private static Bitmap fertilityIcon;
	private static Bitmap fertilityGrayIcon;
	private static Bitmap fertilityLineIcon;
	private static Bitmap fertilityLineGrayIcon;

	/**
	 * Codes come in groups of ten: 1 to 3 are cell backgrounds, and in each later group x1 is the
	 * normal icon, x2 its gray form, x3 the line form and x4 the gray line form (for example 33
	 * gives the ovulation line icon). Any other code, or any code before loadCalendarResources has
	 * run, gives null.
	 */
	public static Bitmap getBitmap(int iconCode)
	{
		if (iconCode == 1) return todayCellBackground;
		else if (iconCode == 2) return normalCellBackground;
		else if (iconCode == 3) return grayCellBackground;
		else if (iconCode == 11) return sexIcon;
		else if (iconCode == 12) return sexGrayIcon;
		else if (iconCode == 13) return pillIcon;
		else if (iconCode == 14) return pillGrayIcon;
		else if (iconCode == 21) return menstrualIcon;
		else if (iconCode == 22) return menstrualGrayIcon;
		else if (iconCode == 23) return menstrualLineIcon;
		else if (iconCode == 24) return menstrualLineGrayIcon;
		else if (iconCode == 31) return ovulationIcon;
		else if (iconCode == 32) return ovulationGrayIcon;
		else if (iconCode == 33) return ovulationLineIcon;
		else if (iconCode == 34) return ovulationLineGrayIcon;
		else if (iconCode == 41) return fertilityIcon;
		else if (iconCode == 42) return fertilityGrayIcon;
		else if (iconCode == 43) return fertilityLineIcon;
		else if (iconCode == 44) return fertilityLineGrayIcon;
		else return null;
	}

	public static void initSettings()
	{
		loadCycleLength();
		loadPeriodLength();
		loadOvulationType();
		loadOvulationDay();
		loadLastDate();
	}

	/**
	 * Trims the path and rejects one that is empty or all blanks with false, leaving both the
	 * stored preference and the cached value untouched. Otherwise it writes synchronously with
	 * commit and updates the cache, so getBackupDirectory reflects the change at once.
	 */
	public static boolean setBackupDirectory(String directory)
	{
		String settingData = directory.trim();
		boolean success = true;
		if (settingData.equals("")) success = false;
		else
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("backup_directory", settingData);
			editor.commit();

			backupDirectory = settingData;
		}
		return success;
	}

	/**
	 * Uses the same code groups as getBitmap: 1 to 3 for header and margin sizes in pixels, 11 to
	 * 14 for cell text sizes and margins, 21 to 25 for colors. Unknown codes, or any code read
	 * before loadCalendarResources, give 0.
	 */
	public static int getCalendarInt(int parameter)
	{
		if (parameter == 1) return calendarHeaderHeight;
		else if (parameter == 2) return calendarHeaderTextSize;
		else if (parameter == 3) return calendarMargin;
		else if (parameter == 11) return cellDateTextSize;
		else if (parameter == 12) return cellPositionTextSize;
		else if (parameter == 13) return cellTextMarginTop;
		else if (parameter == 14) return cellTextMarginLeft;
		else if (parameter == 21) return dateHeaderColor;
		else if (parameter == 22) return normalTextColor;
		else if (parameter == 23) return holidayTextColor;
		else if (parameter == 24) return grayTextColor;
		else if (parameter == 25) return positionTextColor;
		else return 0;
	}

	/**
	 * Reads through the application's resources, so the names follow the locale set in onCreate;
	 * getMonthShortName returns null for every month until this has run.
	 */
	public static void loadMonthNames()
	{
		monthShortNames[0] = instance.getResources().getString(R.string.january_short);
		monthShortNames[1] = instance.getResources().getString(R.string.february_short);
		monthShortNames[2] = instance.getResources().getString(R.string.march_short);
		monthShortNames[3] = instance.getResources().getString(R.string.april_short);
		monthShortNames[4] = instance.getResources().getString(R.string.may_short);
		monthShortNames[5] = instance.getResources().getString(R.string.june_short);
		monthShortNames[6] = instance.getResources().getString(R.string.july_short);
		monthShortNames[7] = instance.getResources().getString(R.string.august_short);
		monthShortNames[8] = instance.getResources().getString(R.string.september_short);
		monthShortNames[9] = instance.getResources().getString(R.string.october_short);
		monthShortNames[10] = instance.getResources().getString(R.string.november_short);
		monthShortNames[11] = instance.getResources().getString(R.string.december_short);
	}

	/**
	 * Prefers the per-profile value stored in the database under "cycle_length_" plus the current
	 * profile id, but only if it parses to a positive number. Otherwise it uses the shared
	 * preference, which is kept as a string, and then the resource default; for example, with
	 * profile 3 and a stored "30" the result is 30 whatever the preference holds.
	 * setCurrentProfile must run first so the key names the right profile.
	 */
	public static void loadCycleLength()
	{
		CalendarDatabase db = new CalendarDatabase(instance);
		String value = db.getAppInfo("cycle_length_" + currentProfileId);
		db.close();

		if (value != null && Integer.parseInt(value) > 0)
			cycleLength = Integer.parseInt(value);
		else
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance);
			String temp = pref.getString("cycle_length", null);
			if (temp == null)
				cycleLength = instance.getResources().getInteger(R.integer.default_cycle_length);
			else
				cycleLength = Integer.parseInt(temp);
		}
	}

	/**
	 * With a positive id it checks that the profile exists; with 0 it first reads the id stored
	 * under "current_profile_id", and if that is missing or not a number the parse throws, the
	 * exception is dropped and the id stays 0. A lookup that finds no row resets the id to 0, and
	 * then the first profile in the database is used; if there is none, the id is 0 and the name
	 * empty.
	 */
	public static void setCurrentProfile(int profileId)
	{
		Global.currentProfileId = profileId;
		currentProfileName = "";
		if (Global.currentProfileId == 0)
		{
			CalendarDatabase db = new CalendarDatabase(instance);
			String value = db.getAppInfo("current_profile_id");
			db.close();

			try
			{
				Global.currentProfileId = Integer.parseInt(value);
			}
			catch (Exception ex) {}
		}

		if (Global.currentProfileId > 0)
		{
			CalendarDatabase db = new CalendarDatabase(instance);
			Cursor cursor = db.queryProfile(Global.currentProfileId);

			// The id and name are taken from the row itself rather than from the argument.
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				Global.currentProfileId = db.readId(cursor);
				currentProfileName = db.readName(cursor);
			}
			else
			{
				Global.currentProfileId = 0;
			}
			cursor.close();
			db.close();
		}

		if (Global.currentProfileId == 0)
		{
			CalendarDatabase db = new CalendarDatabase(instance);
			Cursor cursor = db.queryFirstProfile();

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				Global.currentProfileId = db.readId(cursor);
				currentProfileName = db.readName(cursor);
			}
			cursor.close();
			db.close();
		}

	}

	/**
	 * Expects 0 to 11; other values throw ArrayIndexOutOfBoundsException.
	 */
	public static String getMonthShortName(int month)
	{
		return monthShortNames[month];
	}

	/**
	 * Like the other preference loaders below, this stores the value as a string and parses it,
	 * and falls back to an integer resource when the key was never saved.
	 */
	public static void loadPeriodLength()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance);
		String temp = pref.getString("period_length", null);
		if (temp == null)
			periodLength = instance.getResources().getInteger(R.integer.default_period_length);
		else
			periodLength = Integer.parseInt(temp);
	}

	public static void loadOvulationType()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance);
		String temp = pref.getString("ovulation_type", null);
		if (temp == null)
			ovulationType = instance.getResources().getInteger(R.integer.default_ovulation_type);
		else
			ovulationType = Integer.parseInt(temp);
	}

	public static void loadOvulationDay()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance);
		String temp = pref.getString("ovulation", null);
		if (temp == null)
			ovulationDay = instance.getResources().getInteger(R.integer.default_ovulation);
		else
			ovulationDay = Integer.parseInt(temp);
	}

	/**
	 * Keeps whatever the query returns; HomeActivity treats null as no recorded period and shows
	 * "?".
	 */
	public static void loadLastDate()
	{
		CalendarDatabase calendarData = new CalendarDatabase(instance);
		lastDate = calendarData.queryLatestPeriodDate();
		calendarData.close();
	}

	public static void loadStartDate()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance);
		String temp = pref.getString("start_date", null);
		if (temp == null)
			startDate = instance.getResources().getInteger(R.integer.start_date);
		else
			startDate = Integer.parseInt(temp);
	}

	public static void loadBackupLocation()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance);
		String temp = pref.getString("backup_location", null);
		if (temp == null)
			backupLocation = instance.getResources().getString(R.string.preference_backup_location_default_value);
		else
			backupLocation = temp;
	}

	public static void loadBackupDirectory()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance);
		String temp = pref.getString("backup_directory", null);
		if (temp == null)
			backupDirectory = instance.getResources().getString(R.string.preference_backup_directory_default);
		else
			backupDirectory = temp;
	}

	/**
	 * Only the first call does any work; the flag is cleared at the end, so every later call
	 * returns at once with the cached values. getDimension yields pixels as a float and the cast
	 * drops the fraction.
	 */
	public static void loadCalendarResources()
	{
		if (calendarResourcesPending)
		{
			calendarHeaderHeight = (int) instance.getResources().getDimension(R.dimen.calendar_header_height);
			calendarHeaderTextSize = (int) instance.getResources().getDimension(R.dimen.calendar_header_text_size);
			calendarMargin = (int) instance.getResources().getDimension(R.dimen.calendar_margin);
			cellDateTextSize = (int) instance.getResources().getDimension(R.dimen.calendar_cell_date_text_size);
			cellPositionTextSize = (int) instance.getResources().getDimension(R.dimen.calendar_cell_position_text_size);
			cellTextMarginTop = (int) instance.getResources().getDimension(R.dimen.calendar_cell_text_margin_top);
			cellTextMarginLeft = (int) instance.getResources().getDimension(R.dimen.calendar_cell_text_margin_left);
			dateHeaderColor = instance.getResources().getColor(R.color.calendar_date_header);
			normalTextColor = instance.getResources().getColor(R.color.calendar_date_text_normal);
			holidayTextColor = instance.getResources().getColor(R.color.calendar_date_text_holiday);
			grayTextColor = instance.getResources().getColor(R.color.calendar_date_text_gray);
			positionTextColor = instance.getResources().getColor(R.color.calendar_position_text);
			todayCellBackground = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_today_cell_background);
			normalCellBackground = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_normal_cell_background);
			grayCellBackground = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_gray_cell_background);
			sexIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_sex_icon);
			sexGrayIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_sex_gray_icon);
			pillIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_pill_icon);
			pillGrayIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_pill_gray_icon);
			menstrualIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_menstrual_icon);
			menstrualGrayIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_menstrual_gray_icon);
			menstrualLineIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_menstrual_line_icon);
			menstrualLineGrayIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_menstrual_line_gray_icon);
			ovulationIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_ovulation_icon);
			ovulationGrayIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_ovulation_gray_icon);
			ovulationLineIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_ovulation_line_icon);
			ovulationLineGrayIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_ovulation_line_gray_icon);
			fertilityIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_fertility_icon);
			fertilityGrayIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_fertility_gray_icon);
			fertilityLineIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_fertility_line_icon);
			fertilityLineGrayIcon = BitmapFactory.decodeResource(instance.getResources(), R.drawable.calendar_cell_fertility_line_gray_icon);

			calendarResourcesPending = false;
		}

	}

	public static String getAppId()
	{
		return appId;
	}

	public static int getCycleLength()
	{
		return cycleLength;
	}

	public static int getPeriodLength()
	{
		return periodLength;
	}

	public static int getOvulationType()
	{
		return ovulationType;
	}

	public static int getOvulationDay()
	{
		return ovulationDay;
	}

	public static Date getLastDate()
	{
		return lastDate;
	}

	public static int getMaxCycleLength()
	{
		return maxCycleLength;
	}

	public static int getMinCycleLength()
	{
		return minCycleLength;
	}

	public static int getMaxPeriodLength()
	{
		return maxPeriodLength;
	}

	public static int getMinPeriodLength()
	{
		return minPeriodLength;
	}

	public static int getStartDate()
	{
		return startDate;
	}

	public static String getBackupLocation()
	{
		return backupLocation;
	}

	public static String getBackupDirectory()
	{
		return backupDirectory;
	}

	public static int getCurrentProfileId()
	{
		return currentProfileId;
	}

	public static String getCurrentProfileName()
	{
		return currentProfileName;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Must come before everything below, since every static loader uses instance.
		instance = this;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		Configuration config = getBaseContext().getResources().getConfiguration();

		// An empty saved language keeps the system locale; a different one replaces the default
		// locale and the base resources' configuration before any string is loaded, so the month
		// names and defaults below come out in that language.
		String lang = pref.getString("language", "");
		if (!"".equals(lang) && !config.locale.getLanguage().equals(lang))
		{
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		// Runs before initSettings because loadCycleLength keys its database lookup on the profile
		// id chosen here.
		setCurrentProfile(0);

		loadMonthNames();
		loadStartDate();
		loadBackupLocation();
		loadBackupDirectory();

		initSettings();

		maxCycleLength = this.getResources().getInteger(R.integer.max_cycle_length);
		minCycleLength = this.getResources().getInteger(R.integer.min_cycle_length);
		maxPeriodLength = this.getResources().getInteger(R.integer.max_period_length);
		minPeriodLength = this.getResources().getInteger(R.integer.min_period_length);
	}
}
