/*
 * Checks the home screen's countdowns and its footer. Each case writes a single period start that
 * makes today the given cycle day, reloads Global's last date and builds a fresh home screen. It
 * then reads the two counters and clears that start again, so the next case sees only its own.
 */
package com.alibaba.monthcalendar;

import static com.alibaba.monthcalendar.Screens.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mc.cycle.CalendarDatabase;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void theCountsFollowTheDayOfTheCycle() {
        // cycle day, then the days to the next period and to ovulation, for a 28-day cycle with ovulation 14
        String[][] cases = {{"11", "18", "4"}, {"20", "9", "23"}, {"30", "0", "13"}, {"50", "0", "?"}};
        CalendarDatabase db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        HomeActivity first = null;
        for (String[] c : cases) {
            // day(1 - n) puts the start n - 1 days back, so today counts as cycle day n.
            db.setRecord(day(1 - Integer.parseInt(c[0])), 1, 1);
            Global.loadLastDate();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Keeps the screen of the first case for the drawing check after the loop.
            first = first == null ? home : first;
            assertEquals("day " + c[0], c[1], ((TextView) home.findViewById(R.id.text_menstrual_day)).getText().toString());
            assertEquals("day " + c[0], c[2], ((TextView) home.findViewById(R.id.text_ovulation_day)).getText().toString());
            db.setRecord(day(1 - Integer.parseInt(c[0])), 1, 0);
        }
        db.close();
        // the first screen's bar of 28 cells still draws after the bar of day 50 was made
        ((LinearLayout) first.findViewById(R.id.bar)).getChildAt(0).draw(new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theAdGoesIntoTheFooter() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout footer = (LinearLayout) home.findViewById(R.id.ad_footer);
        // The footer holds exactly one child, and it is the ad view.
        assertEquals(1, footer.getChildCount());
        assertTrue(footer.getChildAt(0) instanceof AdView);
    }
}
