/*
 * Walks through the profiles screen opened from the home title: adding, choosing, renaming and
 * deleting profiles. Each detail screen is built from the intent the profiles screen started for a
 * result. Its result is fed back with receiveResult so the list refreshes. Rows are found by name
 * through the cursor behind the list adapter, whose column 1 holds the name.
 */
package com.alibaba.monthcalendar;

import static com.alibaba.monthcalendar.Screens.message;
import static com.alibaba.monthcalendar.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mc.cycle.CalendarDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private HomeActivity home;
    private ProfileActivity profiles;

    private void openProfiles() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_title).performClick();
        profiles = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private ListView list() {
        return (ListView) profiles.findViewById(R.id.profile_list);
    }

    /**
     * Returns the index of the row whose name column equals name, or -1 when none does.
     */
    private int position(String name) {
        for (int i = 0; i < list().getCount(); i++) {
            Cursor row = (Cursor) list().getAdapter().getItem(i);
            if (name.equals(row.getString(1))) {
                return i;
            }
        }
        return -1;
    }

    /** Saves the name on the detail screen that the profiles screen opened; true if it closed. */
    private boolean save(String name) {
        // peek leaves the intent queued. It is consumed with getNext only when the detail screen
        // closes, so a refused save can be retried on the same intent.
        Intent intent = shadowOf(profiles).peekNextStartedActivityForResult().intent;
        ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, intent).setup().get();
        ((EditText) detail.findViewById(R.id.profile_name)).setText(name);
        detail.findViewById(R.id.button_ok).performClick();
        if (detail.isFinishing()) {
            shadowOf(profiles).receiveResult(shadowOf(profiles).getNextStartedActivityForResult().intent, shadowOf(detail).getResultCode(), null);
        }
        return detail.isFinishing();
    }

    private void longPress(String name, String item) {
        int position = position(name);
        // Calls the long-click listener directly with a null view, then runs Screens.idle before
        // picking the menu item.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, position, list().getAdapter().getItemId(position));
        Screens.idle();
        pick(item);
    }

    @Test
    public void addSelectRenameAndDelete() {
        openProfiles();
        assertEquals(1, list().getCount());
        profiles.findViewById(R.id.add).performClick();
        // A name that is blank after trimming is refused, and so is an existing name. " Anna " is
        // saved as "Anna" and lands at row 0.
        assertFalse(save("  "));
        assertEquals("The name cannot be empty.", message());
        assertFalse(save("Default"));
        assertEquals("A profile with this name exists already.", message());
        assertTrue(save(" Anna "));
        assertEquals(0, position("Anna"));

        // Clicking a row chooses that profile and closes the screen. Home then shows the name
        // upper-cased and stores id 2 as current.
        list().performItemClick(null, 0, list().getAdapter().getItemId(0));
        assertTrue(profiles.isFinishing());
        shadowOf(home).receiveResult(new Intent(home, ProfileActivity.class), shadowOf(profiles).getResultCode(), shadowOf(profiles).getResultIntent());
        assertEquals("ANNA", ((TextView) home.findViewById(R.id.menu_title)).getText().toString());
        CalendarDatabase db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        assertEquals("2", db.getAppInfo("current_profile_id"));
        db.close();

        openProfiles();
        longPress("Anna", "Edit");
        // Renaming to an existing name is refused in edit mode too.
        assertFalse(save("Default"));
        assertTrue(save("Bea"));
        assertEquals(0, position("Bea"));

        longPress("Bea", "Delete");
        // The neutral button confirms the delete. Removing the current profile switches back to
        // Default, id 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertEquals("The profile was deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, position("Bea"));
        assertEquals("Default", Global.getCurrentProfileName());
        db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        assertEquals("1", db.getAppInfo("current_profile_id"));
        db.close();

        // With one profile left, the delete is refused and the row stays.
        longPress("Default", "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertEquals("The last profile cannot be deleted.", message());
        assertEquals(0, position("Default"));
    }
}
