/*
 * Checks the app's cycle rules under Robolectric: which days a CalendarGrid flags, what the
 * cycle-length, period-length and monthly statistics load from stored records, and how
 * AppUtils.daysBetween counts across clock changes. Each test gets a new CalendarDatabase on the
 * test application, closed afterwards. Tests write records with setRecord before calling load,
 * because load reads them back through the application. Settings go through the shared preferences
 * and Global's loaders, so they must be set before the grid or statistics that use them are built.
 * The helpers turn results into strings so that one assertEquals compares a whole set.
 */
package com.alibaba.monthcalendar;

import static com.alibaba.monthcalendar.Screens.day;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.alibaba.mc.cycle.CalendarDay;
import com.alibaba.mc.cycle.CalendarDatabase;
import com.alibaba.mc.cycle.CalendarGrid;
import com.alibaba.mc.cycle.CycleLengthStats;
import com.alibaba.mc.cycle.CycleStats;
import com.alibaba.mc.cycle.MonthlyStats;
import com.alibaba.mc.cycle.PeriodLengthStats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private CalendarDatabase db;

    @Before
    public void open() {
        db = new CalendarDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Commits synchronously so the loaders read the new value. All three loaders run whatever the
     * key, and values stay set for the rest of the test: the tooLong grid below is still built
     * under ovulation type 1.
     */
    private static void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
        Global.loadPeriodLength();
        Global.loadOvulationType();
        Global.loadOvulationDay();
    }

    /**
     * Lists the grid indexes whose day passes the test, joined by single spaces, or gives an empty
     * string when none does; five period days give "0 1 2 3 4".
     */
    private static String days(CalendarGrid grid, Predicate<CalendarDay> flag) {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < grid.getSize(); i++) {
            if (flag.test(grid.getDay(i))) {
                days.append(days.length() == 0 ? "" : " ").append(i);
            }
        }
        return days.toString();
    }

    @Test
    public void theGridFlagsPeriodFertileAndOvulationDays() {
        // For this 28-day grid the ovulation index is 28 − 14 = 14 and the fertile window is
        // 6..18, eight days before it to four after.
        CalendarGrid middle = new CalendarGrid(28, 5);
        assertEquals("0", days(middle, d -> d.isFirstDay));
        assertEquals("0 1 2 3 4", days(middle, d -> d.isPeriodDay));
        assertEquals("4", days(middle, d -> d.isLastPeriodDay));
        assertEquals("6 7 8 9 10 11 12 13 14 15 16 17 18", days(middle, d -> d.isFertileDay));
        assertEquals("14", days(middle, d -> d.isOvulationDay));

        // With these two settings the ovulation index counts back 12 from the end: 30 − 12 = 18.
        // The fertile window keeps its shape around it, 18 − 8 = 10 to 18 + 4 = 22.
        setting("ovulation_type", "1");
        setting("ovulation", "12");
        CalendarGrid countedBack = new CalendarGrid(30, 4);
        assertEquals("18", days(countedBack, d -> d.isOvulationDay));
        assertEquals("10 11 12 13 14 15 16 17 18 19 20 21 22", days(countedBack, d -> d.isFertileDay));

        // a period longer than the cycle takes the configured length
        setting("period_length", "2");
        CalendarGrid tooLong = new CalendarGrid(3, 5);
        assertEquals("0 1", days(tooLong, d -> d.isPeriodDay));
        // The last period day follows the shortened period, not the requested five.
        assertEquals("1", days(tooLong, d -> d.isLastPeriodDay));
    }

    /**
     * Each value is cut to an int here, so fractional averages are checked through getAverage
     * instead.
     */
    private static String entries(CycleStats stats) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < stats.size(); i++) {
            s.append(stats.getEntry(i).label).append('=').append((int) stats.getEntry(i).value).append(' ');
        }
        return s.toString().trim();
    }

    private static String label(Date date) {
        return AppUtils.formatDate(1, date);
    }

    @Test
    public void cycleLengthsLeaveTheOpenCycleOutOfTheAverage() {
        // Starts at −60, −31 and −2 give two closed gaps of 29 and an open cycle of 2 days up to
        // today. The average of 29 counts only the two closed cycles, but min still sees the open
        // 2.
        db.setRecord(day(-60), 1, 1);
        db.setRecord(day(-31), 1, 1);
        db.setRecord(day(-2), 1, 1);
        CycleStats stats = new CycleLengthStats();
        stats.load(RuntimeEnvironment.getApplication());
        assertEquals(label(day(-60)) + "=29 " + label(day(-31)) + "=29 " + label(day(-2)) + "=2", entries(stats));
        assertEquals(29, stats.getAverage(), 0);
        assertEquals(2, stats.getMin(), 0);
        assertEquals(29, stats.getMax(), 0);
    }

    @Test
    public void periodLengthsCountBothEndsAndTakeTheSettingWithoutAStop() {
        // The type-2 record at −70 comes before any start, so it is ignored. From −60 the record
        // at −56 ends the entry: counting both ends gives 5, and −55 adds nothing. The entries at
        // −31 and −2 have no such record and take the setting of 6, giving (5 + 6 + 6) / 3.
        setting("period_length", "6");
        db.setRecord(day(-70), 2, 1);
        db.setRecord(day(-60), 1, 1);
        db.setRecord(day(-56), 2, 1);
        db.setRecord(day(-55), 2, 1);
        db.setRecord(day(-31), 1, 1);
        db.setRecord(day(-2), 1, 1);
        CycleStats stats = new PeriodLengthStats();
        stats.load(RuntimeEnvironment.getApplication());
        assertEquals(label(day(-60)) + "=5 " + label(day(-31)) + "=6 " + label(day(-2)) + "=6", entries(stats));
        assertEquals(17 / 3.0, stats.getAverage(), 1e-9);
    }

    @Test
    public void monthlyCountsFillMonthsWithoutRecordsWithZero() {
        Calendar month = Calendar.getInstance();
        // Day 3 keeps the added week inside the same month (3 + 7 = 10), and it keeps month steps
        // clear of month-end clamping. The records fall in months M, M and M+2. The counts are 2,
        // 0, 1, and the average of 1 shows that the empty month is counted.
        month.set(Calendar.DAY_OF_MONTH, 3);
        month.add(Calendar.MONTH, -3);
        Date first = month.getTime();
        db.setRecord(first, 3, 1);
        month.add(Calendar.DATE, 7);
        db.setRecord(month.getTime(), 3, 1);
        month.add(Calendar.MONTH, 2);
        db.setRecord(month.getTime(), 3, 1);
        CycleStats stats = new MonthlyStats();
        stats.load(RuntimeEnvironment.getApplication());
        Calendar label = Calendar.getInstance();
        label.setTime(first);
        StringBuilder expected = new StringBuilder();
        for (int count : new int[] {2, 0, 1}) {
            expected.append(AppUtils.formatDate(2, label.getTime())).append('=').append(count).append(' ');
            label.add(Calendar.MONTH, 1);
        }
        assertEquals(expected.toString().trim(), entries(stats));
        assertEquals(1, stats.getAverage(), 0);
    }

    @Test
    public void daysBetweenCountsCalendarDaysAcrossDaylightSaving() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // In Berlin, 29 March 2026 has 23 hours and 25 October has 25. Both spans still give
            // 31, so days are counted by calendar date. The third pair is only 25 hours apart yet
            // gives −2, so time of day is ignored and a later first date gives a negative result.
            // The finally block restores the zone so other tests are unaffected.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            assertEquals(31, AppUtils.daysBetween(new GregorianCalendar(2026, Calendar.MARCH, 1).getTime(), new GregorianCalendar(2026, Calendar.APRIL, 1).getTime()));
            assertEquals(31, AppUtils.daysBetween(new GregorianCalendar(2026, Calendar.OCTOBER, 1).getTime(), new GregorianCalendar(2026, Calendar.NOVEMBER, 1).getTime()));
            assertEquals(-2, AppUtils.daysBetween(new GregorianCalendar(2026, Calendar.MARCH, 30, 1, 0).getTime(), new GregorianCalendar(2026, Calendar.MARCH, 28, 23, 0).getTime()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
