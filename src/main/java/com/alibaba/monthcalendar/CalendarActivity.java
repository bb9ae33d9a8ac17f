package com.alibaba.monthcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mc.cycle.CalendarDatabase;
import com.google.ads.AdView;

import java.util.Calendar;
import java.util.Date;

/**
 * Activity for Monthly calendar view 
 */
public class CalendarActivity extends Activity {
    /**
     * Set in onCreate. updateCycleLength uses it to open the database.
     */
    Context context;
    /** for weekday names */
    static String[] weekdayNames = new String[7];
    /** for month names */
    private static String[] monthNames = new String[12];

    /** number of calendar pages, arbitrarily huge */
    static int pageTotal = 30000;
    /** index of current page */
    static int pageIndex = pageTotal / 3;
    /** context menu item ID for start of a period */
    private static int MENU_START_PERIOD = 1;
    /** context menu item ID for end of a period */
    private static int MENU_END_PERIOD = MENU_START_PERIOD + 1;
    /** context menu item ID for has sex selection */
    private static int MENU_HAS_SEX = MENU_END_PERIOD + 1;
    /** context menu item ID for took pill selection */
    private static int MENU_TOOK_PILL = MENU_HAS_SEX + 1;
    /** context menu item ID */
    private static int MENU_CLEAR_ALL = 99;

    /** calendar page adapter */
    private CalendarPagerAdapter pagerAdapter;
    /** the ViewPager object */
    ViewPager pager;
    /** id of calendar page that is currently active */
    int currentPage;
    /**  collector of calendar data */
    Calendar calendar;
    /** selected date */
    Date selectedDate;

    /** title at top */
    private TextView titleView;
    /** left button at the title */
    private ImageView prevButton;
    /** right button at the title */
    private ImageView nextButton;
    
    /** ad view */
    private AdView adView;
    
    /**
     * Ensures that valid period lengths are selected to
     * enclose a running total date range length.  This also
     * verifies the range, so date1 should be before date2.
     * Note this also displays messages if invalid ranges
     * are detected.
     * 
     * @param date1 Starting date, can be NULL if date2 is the end.
     * @param date2 Ending date, can be NULL if date1 is the start.
     * @param min Minimum number of days allowed in the range.
     * @param max Maximum number of days allowed in the range.
     * @param minMsg Message to display to user upon reaching the minimum.
     * @param maxMsg Message to display to user upon reaching the maximum.
     * @return True if the range of dates is within [min, max].
     */
    private boolean checkCycleRange(Date date1, Date date2, int min, int max, String minMsg, String maxMsg)
    {
        // are the dates valid?
        if(date1!=null && date2 !=null)
        {
            // do the sanity checks
            int days = AppUtils.daysBetween(date1, date2);
            // Both ends are inclusive: a span equal to min or max passes. The toast is shown here,
            // so callers only act on the result.
            if(days > max)
            {
                // too much
                Toast.makeText(getBaseContext(), maxMsg, Toast.LENGTH_SHORT).show();
                return false;
            }
            else if(days < min)
            {
                // not enough
                Toast.makeText(getBaseContext(), minMsg, Toast.LENGTH_SHORT).show();
                return false;
            }
            
            // A null date on either side means there is no neighbour to check against, so the
            // range is accepted.
            return true;
        }
        
        // bad dates, so OK
        return true;
    }

    /**
     * Moves the base page index 5 pages to the right and shows the
     * current page there.  This will update the display title.
     */
    private void shiftPage()
    {
        // The pager position is pageIndex + currentPage, matching onCreate, where currentPage is 0
        // and the position is pageIndex. pageIndex is static and keeps its shifted value for later
        // instances.
        pageIndex += 5;
        pager.setCurrentItem(pageIndex + currentPage);
        updateTitle();
    }
    
    /**
     * Updates the title at the top
     */
    final void updateTitle() 
    {
        // Calendar.MONTH runs from 0 for January to 11, matching the monthNames order filled in
        // onCreate. The text is the uppercased month name, a space, then the year.
        titleView
                .setText(new StringBuilder().append(
                        monthNames[calendar.get(Calendar.MONTH)].toUpperCase())
                        .append(" ").append(
                                Integer.toString(calendar.get(Calendar.YEAR)))
                        .toString());
    }
    
    /**
     * Updates the default cycle length
     */
    private void updateCycleLength()
    {
        // connect to the database
        CalendarDatabase infoDb = new CalendarDatabase(context);
        Date curDate = null;
        int items = 0;
        int diffs = 0;
        
        // get the cycle data
        Cursor periodData = infoDb.queryTypeRecords(1);
        // The default cycle length is the mean gap between consecutive type-1 records, taken in
        // cursor order. For example, gaps of 28 and 29 days over three records give 57 / 2 = 28,
        // since the division truncates.
        if(periodData.moveToFirst())
        {
            do
            {
                // is this the first entry?
                if(items == 0)
                {
                    // yes, so we're just setting up the first item
                    curDate = infoDb.readDate(periodData);                    
                }
                else
                {
                    // no, so read the next item
                    Date nextDate = infoDb.readDate(periodData);
                    
                    
                    // add up the diff between the current and next date
                    diffs += AppUtils.daysBetween(curDate, nextDate);
                    
                    // change the current date
                    curDate = (Date)nextDate.clone();
                }
                    
                // increase the number of items
                items++;
            }
            while(periodData.moveToNext());
        }
        
        // calculate the default value
        String contents = "0";
        // Fewer than two records give no gap, so "0" is stored. The value is kept per profile
        // under a key ending in the current profile id.
        if(items - 1 > 0)
        {
            contents = Integer.toString(diffs / (items - 1));
        }
        
        // update the cycle default value
        infoDb.putAppInfo("cycle_length_" + Global.getCurrentProfileId(),
                contents);

        // close the cursor and the database
        periodData.close();
        // The cursor is closed first, then the database it came from.
        infoDb.close();
    }
    
    
    /**
     * Click handler for the context menu items on the calendar view.
     * Adds or removes a record of the selected date, or removes all
     * of its records.  This will call "shiftPage" on success.
     * 
     * @return boolean The result of the default handling.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        // get the right data
        CalendarDatabase infoDb = new CalendarDatabase(this);
        // Stays true for removals and clear-all, so those always lead to the recalculation and
        // redraw below.
        boolean success = true;
        
        // get the id 
        int id = item.getItemId();

        // are we filling or clearing a date?
        if(id >= MENU_START_PERIOD && id <= MENU_TOOK_PILL)
        {
            // Menu ids double as record types. A new period start must lie within the cycle-length
            // limits of both the previous and the next type-1 record.
            if(id == MENU_START_PERIOD)
            {
                // check start date
                Date beforeDate = infoDb.queryPreviousRecord(selectedDate, 1);
                success = checkCycleRange(beforeDate, selectedDate, Global.getMinCycleLength(), 
                        Global.getMaxCycleLength(), 
                        getString(R.string.alert_min_cycle_length),
                        getString(R.string.alert_max_cycle_length));
                // The second check runs only if the first passed, so at most one toast appears.
                if(success)
                {
                    // check after, too
                    Date afterDate = infoDb.queryNearestRecord(selectedDate, 
                            1, false);
                    success = checkCycleRange(selectedDate, afterDate, Global.getMinCycleLength(), 
                            Global.getMaxCycleLength(), 
                            getString(R.string.alert_min_cycle_length),
                            getString(R.string.alert_max_cycle_length));
                }
            }
            else if(id == MENU_END_PERIOD)
            {
                // check period range                
                Date beforeDate = infoDb.queryPreviousRecord(selectedDate, 
                        1);
                // A period end is measured from the previous type-1 record, which marks a start,
                // against the period-length limits.
                success = checkCycleRange(beforeDate, selectedDate, Global.getMinPeriodLength(), 
                        Global.getMaxPeriodLength(), 
                        getString(R.string.alert_min_period_length),
                        getString(R.string.alert_max_period_length));
            }            

            if(success)
            {
                // The menu id is stored as the record type. A value of 1 marks it and 0 clears it.
                infoDb.setRecord(selectedDate, id, 1);
            }
        }
        // do we remove a single record?
        else if(id >= (MENU_START_PERIOD + 10) && id <= (MENU_TOOK_PILL + 10))
        {
            // Remove ids are the add ids plus 10, so 11 to 14 map back to types 1 to 4.
            infoDb.setRecord(selectedDate, id - 10, 0);
        }
        else
        {
            // remove all records of the date
            for(int index = 1; index <= 4; index++)
            {
                // MENU_CLEAR_ALL, or any other id, clears types 1 to 4. These are the same numbers
                // as the four add ids.
                infoDb.setRecord(selectedDate, index, 0);
            }
        }
        // Closed before updateCycleLength, which opens its own connection.
        infoDb.close();

        // do we redraw the page? aka did the action work?
        if(success)
        {
            // yes, so update the cycle length setting
            updateCycleLength();
            // Must follow updateCycleLength so the reload reads the value just stored.
            Global.loadCycleLength();
            Global.loadLastDate();
            // Redraws the calendar so the changed records show.
            shiftPage();
        }

        // Called whether or not the range check passed.
        return super.onContextItemSelected(item);
    }
 
    /**
     * On creating the calendar screen
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // show the calendar
        setContentView(R.layout.calendar);
        context = this;
        
        // set up menu bar
        AppUtils.setupMenuBar(this, "", false, "calendar");
        
        // load the resources in case they aren't there yet
        Global.loadCalendarResources();
        
        // load the weekday names in the right order
        Resources resources = getResources();
        // Any start day other than Sunday gets the Monday-first order.
        if(Global.getStartDate() == Calendar.SUNDAY)
        {
            weekdayNames[0] = resources.getString(R.string.sunday_short);
            weekdayNames[1] = resources.getString(R.string.monday_short);
            weekdayNames[2] = resources.getString(R.string.tuesday_short);
            weekdayNames[3] = resources.getString(R.string.wednesday_short);
            weekdayNames[4] = resources.getString(R.string.thursday_short);
            weekdayNames[5] = resources.getString(R.string.friday_short);
            weekdayNames[6] = resources.getString(R.string.saturday_short);
        }
        else
        {
            weekdayNames[0] = resources.getString(R.string.monday_short);
            weekdayNames[1] = resources.getString(R.string.tuesday_short);
            weekdayNames[2] = resources.getString(R.string.wednesday_short);
            weekdayNames[3] = resources.getString(R.string.thursday_short);
            weekdayNames[4] = resources.getString(R.string.friday_short);
            weekdayNames[5] = resources.getString(R.string.saturday_short);
            weekdayNames[6] = resources.getString(R.string.sunday_short);
        }
        // The index matches Calendar.MONTH, which updateTitle uses to look up the name.
        monthNames[0] = resources.getString(R.string.january);
        monthNames[1] = resources.getString(R.string.february);
        monthNames[2] = resources.getString(R.string.march);
        monthNames[3] = resources.getString(R.string.april);
        monthNames[4] = resources.getString(R.string.may);
        monthNames[5] = resources.getString(R.string.june);
        monthNames[6] = resources.getString(R.string.july);
        monthNames[7] = resources.getString(R.string.august);
        monthNames[8] = resources.getString(R.string.september);
        monthNames[9] = resources.getString(R.string.october);
        monthNames[10] = resources.getString(R.string.november);
        monthNames[11] = resources.getString(R.string.december);

        // show the title and its buttons
        titleView = (TextView) findViewById(R.id.menu_title);
        titleView.setOnClickListener(new CalendarTabClickListener(this));
        prevButton = (ImageView) findViewById(R.id.menu_title_left);
        prevButton.setVisibility(View.VISIBLE);
        prevButton.setOnClickListener(new CalendarPrevListener(this));
        nextButton = (ImageView) findViewById(R.id.menu_title_right);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(new CalendarNextListener(this));
        
        // set up page adapter for paging
        pagerAdapter = new CalendarPagerAdapter(this);
        // get the ViewPager and set the adapter, then move to the middle
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Starts at 10000, a third of pageTotal, so pages lie on both sides for swiping.
        pager.setCurrentItem(pageIndex);
        pager.setOnPageChangeListener(new CalendarPageChangeListener(this));
        pager.setOnTouchListener(new CalendarTouchListener(this));
        registerForContextMenu(pager);

        // set current page & date and show that date
        currentPage = 0;
        // Must be set before updateTitle, which reads it.
        calendar = Calendar.getInstance();
        updateTitle();     
        
        // add the ad
        adView = AppUtils.addFooterAd(this, adView);
    }

    /**
     * Event when context menu is created.
     */
    @Override
    public void onCreateContextMenu(
        ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
    {
        // set the header title
        menu.setHeaderTitle(DateFormat.format(getString(R.string.option_date_format), 
                selectedDate));
        // add an add or a remove action for each record type
        CalendarDatabase infoDb = new CalendarDatabase(this);
        // Counts existing records so that "clear all" is offered only when something can be
        // removed.
        int counter = 0;
        
        if(!infoDb.hasRecord(selectedDate, MENU_START_PERIOD))
        {
            menu.add(0, MENU_START_PERIOD, 0, getString(R.string.option_start_period));
        }
        else
        {
            // The +10 offset is decoded in onContextItemSelected.
            menu.add(0, MENU_START_PERIOD + 10, 0, getString(R.string.option_start_period_remove));
            counter++;
        }
        
        if(!infoDb.hasRecord(selectedDate, MENU_END_PERIOD))
        {
            menu.add(0, MENU_END_PERIOD, 0, getString(R.string.option_end_period));
        }
        else
        {
            menu.add(0, MENU_END_PERIOD + 10, 0, getString(R.string.option_end_period_remove));
            counter++;
        }
        
        if(!infoDb.hasRecord(selectedDate, MENU_HAS_SEX))
        {
            menu.add(0, MENU_HAS_SEX, 0, getString(R.string.option_has_sex));
        }
        else
        {
            menu.add(0, MENU_HAS_SEX + 10, 0, getString(R.string.option_has_sex_remove));
            counter++;
        }
        
        if(!infoDb.hasRecord(selectedDate, MENU_TOOK_PILL))
        {
            menu.add(0, MENU_TOOK_PILL, 0, getString(R.string.option_took_pill));
        }
        else
        {
            menu.add(0, MENU_TOOK_PILL + 10, 0, getString(R.string.option_took_pill_remove));
            counter++;
        }

        // add in "clear all" only if there is something to remove
        if(counter > 0)
        {        
            menu.add(0, MENU_CLEAR_ALL, 0, getString(R.string.option_clear_all));
        }

        // Closed once all hasRecord lookups are done.
        infoDb.close();
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Event when closing down
     */
    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }
}
