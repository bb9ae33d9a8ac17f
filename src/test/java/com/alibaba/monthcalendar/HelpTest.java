/*
 * Opens each main screen, taps its help button and builds the help screen from the intent that tap
 * started. It checks the title, the number of guide items, that the first item is the home button,
 * and that the close icon finishes the help screen.
 */
package com.alibaba.monthcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private static void help(Class<? extends Activity> screen, String title, int items) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(R.id.menu_help_button).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only its own screen's
        // launch.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(title, ((TextView) help.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) help.findViewById(R.id.help_list);
        // Using the title as the assertion message names the screen whose item count failed.
        assertEquals(title, items, list.getAdapter().getCount());
        assertEquals("Home button", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        help.findViewById(R.id.close_icon).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void eachScreensGuideOpensWithItsItemsAndCloses() {
        help(HomeActivity.class, "Home", 8);
        help(CalendarActivity.class, "Calendar", 6);
        help(ChartActivity.class, "Charts", 4);
        help(ProfileActivity.class, "Profiles", 1);
    }
}
