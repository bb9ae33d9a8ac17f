/*
 * Drives the month calendar screen under Robolectric. Each test writes any records it needs
 * straight into CalendarDatabase, then builds CalendarActivity. It taps day cells or the paging
 * controls through the Screens helpers and checks the database, the Global values and the toasts.
 * Records written before start() are the ones the new screen shows. The tests read record types 1
 * to 4 as period start, period end, sex and pill, the order the day menu lists them in.
 */
package com.alibaba.monthcalendar;

import static com.alibaba.monthcalendar.Screens.cell;
import static com.alibaba.monthcalendar.Screens.day;
import static com.alibaba.monthcalendar.Screens.menu;
import static com.alibaba.monthcalendar.Screens.pick;
import static com.alibaba.monthcalendar.Screens.tapDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.mc.cycle.CalendarDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Opened fresh in open() before every test and closed in close() after it, so each test seeds
     * and inspects through its own handle.
     */
    private CalendarDatabase db;
    private CalendarActivity activity;

    @Before
    public void open() {
        db = new CalendarDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * setup() runs the whole lifecycle, so a test that seeds records must call this afterwards.
     * theMonthShowsTheProjectedCycle calls it a second time for that reason.
     */
    private void start() {
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
    }

    /**
     * Index 0 to 3 holds types 1 to 4 for one date, so a whole day can be compared with a single
     * Arrays.equals.
     */
    private boolean[] records(Date date) {
        return new boolean[] {db.hasRecord(date, 1), db.hasRecord(date, 2), db.hasRecord(date, 3), db.hasRecord(date, 4)};
    }

    @Test
    public void aDaysMenuAddsAndRemovesEachRecord() {
        start();
        Date today = day(0);
        tapDay(activity, today);
        // A day with no records offers only the four add entries. Once records exist, the same tap
        // offers the remove entries plus Clear all.
        assertEquals(Arrays.asList("Period starts", "Period ends", "Had sex", "Took the pill"), menu());
        pick("Period starts");
        // Each pick closes the menu, so the day is tapped again before every entry.
        tapDay(activity, today);
        pick("Period ends");
        tapDay(activity, today);
        pick("Had sex");
        tapDay(activity, today);
        pick("Took the pill");
        assertTrue(Arrays.equals(new boolean[] {true, true, true, true}, records(today)));
        // A period start recorded today becomes the last period date held in Global.
        assertEquals(today, Global.getLastDate());

        tapDay(activity, today);
        assertEquals(Arrays.asList("Remove period start", "Remove period end", "Remove sex", "Remove pill", "Clear all"), menu());
        pick("Remove sex");
        assertTrue(Arrays.equals(new boolean[] {true, true, false, true}, records(today)));
        tapDay(activity, today);
        pick("Remove period start");
        // Removing the only period start leaves no last date, and Global then reports null.
        assertNull(Global.getLastDate());
        tapDay(activity, today);
        pick("Clear all");
        // new boolean[4] is all false, so Clear all must have removed every type.
        assertTrue(Arrays.equals(new boolean[4], records(today)));
    }

    @Test
    public void aFutureDayIsRefused() {
        start();
        Date tomorrow = day(1);
        // Taps the centre of tomorrow's cell on the pager. The refusal arrives as a toast, and no
        // type-1 record is written.
        Screens.tap(activity.pager, cell(activity, tomorrow).bounds.centerX(), cell(activity, tomorrow).bounds.centerY());
        assertEquals("Nothing can be recorded on a future day.", ShadowToast.getTextOfLatestToast());
        assertFalse(db.hasRecord(tomorrow, 1));
    }

    @Test
    public void aPeriodStartMustKeepTheCycleInRange() {
        // The previous start is 30 days back. A new start 12 days back would make an 18-day cycle,
        // and the screen refuses it as too short.
        db.setRecord(day(-30), 1, 1);
        start();
        tapDay(activity, day(-12));
        pick("Period starts");
        assertEquals("This cycle would be too short.", ShadowToast.getTextOfLatestToast());
        assertFalse(db.hasRecord(day(-12), 1));

        // An end 18 days back would close the period begun 30 days back about 12 days later, which
        // the screen refuses as too long.
        tapDay(activity, day(-18));
        pick("Period ends");
        assertEquals("This period would be too long.", ShadowToast.getTextOfLatestToast());
        assertFalse(db.hasRecord(day(-18), 2));
    }

    @Test
    public void aNewPeriodStartRecomputesTheCycleLength() {
        // Starts at day -60 and day -31 are 29 days apart. The new start at day -2 is 29 days
        // later again, so both the cycle_length_1 entry and Global come out as 29.
        db.setRecord(day(-60), 1, 1);
        db.setRecord(day(-31), 1, 1);
        start();
        tapDay(activity, day(-2));
        pick("Period starts");
        assertEquals("29", db.getAppInfo("cycle_length_1"));
        assertEquals(29, Global.getCycleLength());
        assertEquals(day(-2), Global.getLastDate());
    }

    @Test
    public void prevNextAndTitlePageTheMonths() {
        start();
        TextView title = (TextView) activity.findViewById(R.id.menu_title);
        Calendar month = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        // The title is the shown month, formatted as "MMMM yyyy" in English and upper-cased.
        assertEquals(format.format(month.getTime()).toUpperCase(), title.getText().toString());

        // The right arrow moves one month forward and the left arrow one month back, so two lefts
        // from next month land on the previous month.
        activity.findViewById(R.id.menu_title_right).performClick();
        month.add(Calendar.MONTH, 1);
        assertEquals(format.format(month.getTime()).toUpperCase(), title.getText().toString());
        activity.findViewById(R.id.menu_title_left).performClick();
        activity.findViewById(R.id.menu_title_left).performClick();
        month.add(Calendar.MONTH, -2);
        assertEquals(format.format(month.getTime()).toUpperCase(), title.getText().toString());
        // Tapping the title jumps back to the current month.
        title.performClick();
        assertEquals(format.format(Calendar.getInstance().getTime()).toUpperCase(), title.getText().toString());

        // a swipe to the left shows the next month
        long t = SystemClock.uptimeMillis();
        // Down at x 250, moves from x 230 to 50 in steps of 20, and up at x 50 after 260 ms. The
        // pager turns this leftward swipe into next month.
        activity.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        for (int x = 230; x >= 50; x -= 20) {
            activity.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        activity.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, 50, 100, 0));
        // Counted from today because the title tap above returned to the current month before the
        // swipe.
        month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        assertEquals(format.format(month.getTime()).toUpperCase(), title.getText().toString());
    }

    @Test
    public void theMonthShowsTheProjectedCycle() {
        start();
        // the first day of the grid starts a 28-day cycle
        MonthView month = Screens.shownMonth(activity);
        // Calls findCell with equal arguments growing from 0 until one returns a cell, and takes
        // that cell's date as the first day shown.
        Date first = null;
        for (int xy = 0; first == null; xy++) {
            first = month.findCell(xy, xy) == null ? null : month.findCell(xy, xy).getDate();
        }
        // A period start on that date, then Global.loadLastDate and a second start(), so the
        // rebuilt screen projects its cycle from that date.
        db.setRecord(first, 1, 1);
        Global.loadLastDate();
        start();
        Calendar c = Calendar.getInstance();
        // Values are topIconRes / 10 for days 0 to 28 after the first date: 2 on days 0–4 and 28,
        // 4 on days 6–13 and 15–18, 3 on day 14, and 0 elsewhere. Day 28 repeats the start of a
        // 28-day cycle.
        int[] expected = {2, 2, 2, 2, 2, 0, 4, 4, 4, 4, 4, 4, 4, 4, 3, 4, 4, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2};
        for (int i = 0; i < expected.length; i++) {
            c.setTime(first);
            c.add(Calendar.DATE, i);
            assertEquals("day " + i, expected[i], cell(activity, c.getTime()).topIconRes / 10);
        }
    }
}
