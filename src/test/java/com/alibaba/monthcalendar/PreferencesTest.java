/*
 * Checks the settings screen. Each list setting, once picked, must refresh both its summary and
 * the matching Global value. Choosing Chinese must finish the screen, relaunch it, and leave the
 * screens built afterwards with Chinese labels.
 */
package com.alibaba.monthcalendar;

import static com.alibaba.monthcalendar.Screens.clickPreference;
import static com.alibaba.monthcalendar.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * Clicks the preference, picks the entry in its dialog, then checks the summary and the value
     * read back through the supplier. The key labels a failing value check.
     */
    private static void choose(PreferencesActivity preferences, String key, String entry, String summary, IntSupplier global, int value) {
        clickPreference(preferences, key);
        pick(entry);
        assertEquals(summary, preferences.findPreference(key).getSummary().toString());
        assertEquals(key, value, global.getAsInt());
    }

    @Test
    public void eachSettingReloadsItsGlobalValueAndSummary() {
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        choose(preferences, "start_date", "Sunday", "Weeks start on Sunday", Global::getStartDate, Calendar.SUNDAY);
        choose(preferences, "cycle_length", "30", "Days in a cycle: 30", Global::getCycleLength, 30);
        choose(preferences, "period_length", "7", "Days in a period: 7", Global::getPeriodLength, 7);
        // This entry of ovulation_type maps to 1, and the ovulation summary that follows then
        // reads in days before the next period.
        choose(preferences, "ovulation_type", "Days before the next period", "Ovulation: Days before the next period", Global::getOvulationType, 1);
        choose(preferences, "ovulation", "12", "Days before the next period: 12", Global::getOvulationDay, 12);
    }

    /**
     * Depth-first walk that collects the text of every TextView under view, nested groups
     * included. For a view that is not a group, the loop condition fails at once.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    @Test
    public void chineseRelaunchesTheScreensInChinese() {
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertEquals("Language: English", preferences.findPreference("language").getSummary().toString());
        clickPreference(preferences, "language");
        pick("中文");
        // Changing the language finishes this screen and starts a new one. The relaunch intent
        // builds the screen that shows the new summaries.
        assertTrue(preferences.isFinishing());
        Intent relaunch = shadowOf(preferences).getNextStartedActivity();
        PreferencesActivity chinese = Robolectric.buildActivity(PreferencesActivity.class, relaunch).setup().get();
        assertEquals("语言： 中文", chinese.findPreference("language").getSummary().toString());
        // The default cycle length of 28 carries over into the new language's summary.
        assertEquals("周期天数： 28", chinese.findPreference("cycle_length").getSummary().toString());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> labels = texts(home.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(labels.toString(), labels.contains("距下次月经天数") && labels.contains("日历"));
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        String[] months = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
        Calendar today = Calendar.getInstance();
        // The title is this table's month name, a space and the year, with no upper-casing.
        assertEquals(months[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR),
                ((TextView) calendar.findViewById(R.id.menu_title)).getText().toString());
    }
}
