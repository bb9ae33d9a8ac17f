/*
 * Supplies pageTotal MonthView pages to a ViewPager. Each position maps to the month that lies
 * position - pageIndex months from today, so pageIndex shows the current month. Pages are created
 * on demand and removed when destroyed. saveState returns null and restoreState does nothing, so
 * no adapter state is carried across recreation.
 */
package com.alibaba.monthcalendar;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Calendar;

class CalendarPagerAdapter extends PagerAdapter {
	final CalendarActivity activity;

	CalendarPagerAdapter(CalendarActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return CalendarActivity.pageTotal;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		int page = position - CalendarActivity.pageIndex;

		Calendar temp = Calendar.getInstance();
		temp.add(Calendar.MONTH, page);
		// Date.getYear counts from 1900 and getMonth is zero-based, so MonthView receives a full
		// year and a 0-11 month.
		int year = temp.getTime().getYear() + 1900;
		int month = temp.getTime().getMonth();

		MonthView m = new MonthView(activity.context, year, month,
				CalendarActivity.weekdayNames);

		((ViewPager) container).addView(m, 0);

		return m;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		// Nothing to do.
	}

	@Override
	public void startUpdate(View container) {
		// Nothing to do.
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((MonthView) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matching is by identity, since each page object is the MonthView added to the pager.
		return view == ((MonthView) object);
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void finishUpdate(View container) {
		// Nothing to do.
	}
}
