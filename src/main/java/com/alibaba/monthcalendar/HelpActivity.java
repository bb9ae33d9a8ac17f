/*
 * Shows a help list for one app screen, chosen by the "screen" extra of the starting Intent.
 * onCreate sets the layout, and the matching builder fills the title and subtitle views and
 * returns the HelpItem entries, which a HelpAdapter then puts into the list. Each builder starts
 * its list with the same home guide item, and an unmatched screen leaves the list empty. A click
 * listener on the close icon is given this activity.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class HelpActivity extends Activity
{
	/**
	 * Kept as a field only to attach the close listener in onCreate.
	 */
	ImageView closeIcon;
	
	/**
	 * Sets the dialog's title views as a side effect, so it must run after setContentView; the
	 * returned items appear in the list in the order they are added.
	 */
	private ArrayList buildHomeGuide()
	{
		((TextView) findViewById(R.id.title)).setText(R.string.guide_dialog_home_title);
		((TextView) findViewById(R.id.subtitle)).setText(R.string.guide_dialog_subtitle);
		
		ArrayList result = new ArrayList();
		
		result.add(new HelpItem(this, R.drawable.guide_home, R.string.guide_home_title, R.string.guide_home_description));
		result.add(new HelpItem(this, R.drawable.guide_profile, R.string.guide_profile_title, R.string.guide_profile_description));
		result.add(new HelpItem(this, R.drawable.guide_home_next_period, R.string.guide_home_next_period_title, R.string.guide_home_next_period_description));
		result.add(new HelpItem(this, R.drawable.guide_home_next_ovulation, R.string.guide_home_next_ovulation_title, R.string.guide_home_next_ovulation_description));
		result.add(new HelpItem(this, R.drawable.guide_home_menstrual_bar, R.string.guide_home_menstrual_bar_title, R.string.guide_home_menstrual_bar_description));
		result.add(new HelpItem(this, R.drawable.guide_home_calendar, R.string.guide_home_calendar_title, R.string.guide_home_calendar_description));
		result.add(new HelpItem(this, R.drawable.guide_home_chart, R.string.guide_home_chart_title, R.string.guide_home_chart_description));
		result.add(new HelpItem(this, R.drawable.guide_home_setting, R.string.guide_home_setting_title, R.string.guide_home_setting_description));
		
		return result;
	}
	
	private ArrayList buildCalendarGuide()
	{
		((TextView) findViewById(R.id.title)).setText(R.string.guide_dialog_calendar_title);
		((TextView) findViewById(R.id.subtitle)).setText(R.string.guide_dialog_subtitle);
		
		ArrayList result = new ArrayList();
		
		result.add(new HelpItem(this, R.drawable.guide_home, R.string.guide_home_title, R.string.guide_home_description));
		result.add(new HelpItem(this, R.drawable.guide_calendar_slide, R.string.guide_calendar_slide_title, R.string.guide_calendar_slide_description));
		result.add(new HelpItem(this, R.drawable.guide_calendar_touch, R.string.guide_calendar_touch_title, R.string.guide_calendar_touch_description));
		result.add(new HelpItem(this, R.drawable.guide_calendar_menstrual_icon, R.string.guide_calendar_menstrual_icon_title, R.string.guide_calendar_menstrual_icon_description));
		result.add(new HelpItem(this, R.drawable.guide_calendar_ovulation_icon, R.string.guide_calendar_ovulation_icon_title, R.string.guide_calendar_ovulation_icon_description));
		result.add(new HelpItem(this, R.drawable.guide_calendar_sex_pill_icon, R.string.guide_calendar_sex_pill_icon_title, R.string.guide_calendar_sex_pill_icon_description));
		
		return result;
	}

	private ArrayList buildChartGuide()
	{
		((TextView) findViewById(R.id.title)).setText(R.string.guide_dialog_chart_title);
		((TextView) findViewById(R.id.subtitle)).setText(R.string.guide_dialog_subtitle);
		
		ArrayList result = new ArrayList();
		
		result.add(new HelpItem(this, R.drawable.guide_home, R.string.guide_home_title, R.string.guide_home_description));
		result.add(new HelpItem(this, R.drawable.guide_chart_first_date, R.string.guide_chart_first_date_title, R.string.guide_chart_first_date_description));
		result.add(new HelpItem(this, R.drawable.guide_chart_day_length, R.string.guide_chart_day_length_title, R.string.guide_chart_day_length_description));
		result.add(new HelpItem(this, R.drawable.guide_chart_average_length, R.string.guide_chart_average_length_title, R.string.guide_chart_average_length_description));
		
		return result;
	}

	/**
	 * Holds only the shared home guide entry.
	 */
	private ArrayList buildProfileGuide()
	{
		((TextView) findViewById(R.id.title)).setText(R.string.guide_dialog_profile_title);
		((TextView) findViewById(R.id.subtitle)).setText(R.string.guide_dialog_subtitle);
		
		ArrayList result = new ArrayList();
		
		result.add(new HelpItem(this, R.drawable.guide_home, R.string.guide_home_title, R.string.guide_home_description));
		
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		// Starts empty so that a "screen" value matching no guide still produces an empty list
		// instead of no adapter.
		ArrayList items = new ArrayList();
		Intent intent = getIntent();
		
		if (intent.getStringExtra("screen").equals("home"))
			items = buildHomeGuide();
		else if (intent.getStringExtra("screen").equals("calendar"))
			items = buildCalendarGuide();
		else if (intent.getStringExtra("screen").equals("chart"))
			items = buildChartGuide();
		else if (intent.getStringExtra("screen").equals("profile"))
			items = buildProfileGuide();
		
		((ListView)this.findViewById(R.id.help_list)).setAdapter(new HelpAdapter(this, this, items));
		this.closeIcon = (ImageView) findViewById(R.id.close_icon);
		this.closeIcon.setOnClickListener(new HelpCloseListener(this));
	}

}
