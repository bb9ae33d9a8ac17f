/*
 * Acts as a user on Robolectric screens, so tests can read as gestures. Every gesture ends with
 * idle, which runs the work the gesture posted on the main looper before the test asserts. day
 * builds midnight dates that cell matches by equals. shownMonth, cell and tapDay find a date's
 * cell in the month the pager shows. message, menu and pick all act on the most recent
 * AlertDialog, so they must be called after the dialog opens and before another one does.
 */
package com.alibaba.monthcalendar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * What a user does on the screens: taps, menus and dialogs.
 */
class Screens {
    static void idle() {
        // Advances the main looper's clock by a second, so posted and delayed work up to then
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share the same down time and point, 50 ms apart. x and y are in the view's
        // own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Midnight, days from today. */
    static Date day(int days) {
        // Clearing the time before adding makes two calls on the same day give equal Dates.
        // Stepping by DATE keeps the result at midnight across clock changes.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    static MonthView shownMonth(CalendarActivity activity) {
        // The pager may hold neighbouring months too, so the one matching the activity's month and
        // year is chosen. null means none matched.
        for (int i = 0; i < activity.pager.getChildCount(); i++) {
            MonthView m = (MonthView) activity.pager.getChildAt(i);
            if (m.getMonth() == activity.calendar.get(Calendar.MONTH) && m.getYear() == activity.calendar.get(Calendar.YEAR)) {
                return m;
            }
        }
        return null;
    }

    /** The cell of the date in the month shown, or null. */
    static CalendarDayCell cell(CalendarActivity activity, Date date) {
        MonthView m = shownMonth(activity);
        // Probes every fourth pixel and returns the first match. This assumes cells wider and
        // taller than 4 px. A 480×480 view takes up to 120 × 120 = 14,400 findCell calls.
        for (int y = 0; y < m.getHeight(); y += 4) {
            for (int x = 0; x < m.getWidth(); x += 4) {
                CalendarDayCell cell = m.findCell(x, y);
                if (cell != null && cell.getDate().equals(date)) {
                    return cell;
                }
            }
        }
        return null;
    }

    /** Taps the day in the month shown, going back a month where it is not there. */
    static void tapDay(CalendarActivity activity, Date date) {
        CalendarDayCell cell = cell(activity, date);
        // Only one step back, through the left title button, is tried.
        if (cell == null) {
            activity.findViewById(R.id.menu_title_left).performClick();
            idle();
            cell = cell(activity, date);
        }
        tap(activity.pager, cell.bounds.centerX(), cell.bounds.centerY());
    }

    static void clickPreference(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        // Compares each adapter item with the preference by identity and clicks it with its
        // position as the id. A key that matches no item clicks nothing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static List<String> menu() {
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(items.getItem(i).toString());
        }
        return titles;
    }

    static void pick(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // menu() reads the same latest dialog captured above. When the title is missing, the
        // failure lists the titles that were offered.
        int index = menu().indexOf(title);
        if (index < 0) {
            fail(title + " is not in " + menu());
        }
        shadowOf(dialog).clickOnItem(index);
        idle();
    }
}
