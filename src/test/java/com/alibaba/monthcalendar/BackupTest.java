/*
 * Robolectric tests of the backup and restore preferences, and of deleting a profile only after a
 * backup. Each test opens a fresh PreferencesActivity and drives it through the Screens helpers
 * and dialog buttons. It then checks toast texts, the files written under external storage, and
 * database contents read back through CalendarDatabase. External storage starts unmounted, as the
 * first test relies on, so a test must mount it before it can expect any file.
 */
package com.alibaba.monthcalendar;

import static com.alibaba.monthcalendar.Screens.clickPreference;
import static com.alibaba.monthcalendar.Screens.day;
import static com.alibaba.monthcalendar.Screens.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.ListPreference;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.mc.cycle.CalendarDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private static final String NO_CARD = "The SD card cannot be reached";
    /**
     * The backup file name the tests expect: today's date as year-month-day plus ".mc.bk". This
     * holds as long as the test does not cross midnight.
     */
    private final String name = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".mc.bk";
    private PreferencesActivity preferences;

    @Before
    public void open() {
        preferences = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
    }

    /**
     * Each call opens its own CalendarDatabase, writes one record with the second argument fixed
     * at 1, and closes it again.
     */
    private static void record(Date date, int set) {
        CalendarDatabase db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        db.setRecord(date, 1, set);
        db.close();
    }

    private static boolean hasRecord(Date date) {
        CalendarDatabase db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        boolean has = db.hasRecord(date, 1);
        db.close();
        return has;
    }

    /**
     * Clicks a button on the newest dialog, then calls Screens.idle before the caller asserts.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void withoutACardBackupAndRestoreSaySo() {
        // With storage unmounted, backup and restore both stop at the same message.
        clickPreference(preferences, "backup");
        assertEquals(NO_CARD, ShadowToast.getTextOfLatestToast());
        clickPreference(preferences, "restore");
        assertEquals(NO_CARD, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRestoredBackupBringsBackTheDatabaseOfItsTime() throws Exception {
        // Mounted storage lets restore reach the folder lookup, which reports the missing folder
        // by its full path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "MenstrualCycle");
        clickPreference(preferences, "restore");
        assertEquals("No backup found (" + folder.getAbsolutePath() + ")", ShadowToast.getTextOfLatestToast());

        record(day(-3), 1);
        clickPreference(preferences, "backup");
        File backup = new File(folder, name);
        assertEquals("Backup saved to '" + backup.getAbsolutePath() + "'", ShadowToast.getTextOfLatestToast());
        File database = preferences.getDatabasePath("calendar.db");
        // The backup must be a byte-for-byte copy of calendar.db.
        assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(backup.toPath()));

        // The database is changed after the backup: the earlier record is cleared and a new one is
        // added. This lets the restore be told apart from a no-op.
        record(day(-3), 0);
        record(day(-1), 1);
        clickPreference(preferences, "restore");
        pick(name);
        assertEquals("Restored from '" + name + "'", ShadowToast.getTextOfLatestToast());
        // After the restore the database bytes equal the backup again, so the earlier record is
        // back and the later one is gone.
        assertArrayEquals(Files.readAllBytes(backup.toPath()), Files.readAllBytes(database.toPath()));
        assertTrue(hasRecord(day(-3)));
        assertFalse(hasRecord(day(-1)));
        // Restoring also brings the last date stored in Global back to the restored record's day.
        assertEquals(day(-3), Global.getLastDate());
    }

    @Test
    public void aPickedLocationTakesTheBackupDirectory() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
        card.mkdirs();
        // a card mounted there, as AppUtils.getSdCardPaths lists one
        ListPreference location = (ListPreference) preferences.findPreference("backup_location");
        // Entries and values are set directly, so the picker offers the cache folder as a second
        // location beside "Auto".
        location.setEntries(new CharSequence[] {"Auto (SD card)", card.getPath()});
        location.setEntryValues(new CharSequence[] {"Auto", card.getPath()});
        clickPreference(preferences, "backup_location");
        pick(card.getPath());
        // Picking stores the path as the backup location and writes it into the preference
        // summary.
        assertEquals(card.getPath(), Global.getBackupLocation());
        assertEquals("Backups go to " + card.getPath(), location.getSummary().toString());
        // reopened, the screen lists the mounts again, and the card is not among them
        PreferencesActivity reopened = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertEquals("Backups go to " + card.getPath(), reopened.findPreference("backup_location").getSummary().toString());

        clickPreference(preferences, "backup_directory");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("   ");
        // Blank input falls back to the default "MenstrualCycle" directory.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("MenstrualCycle", Global.getBackupDirectory());
        clickPreference(preferences, "backup_directory");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(" Saved ");
        // Surrounding spaces are trimmed, so " Saved " is stored as "Saved".
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Saved", Global.getBackupDirectory());
        assertEquals("Directory: Saved", preferences.findPreference("backup_directory").getSummary().toString());

        clickPreference(preferences, "backup");
        // The backup lands under the picked location, inside the chosen directory, named with
        // today's date.
        assertTrue(new File(card, "Saved/" + name).isFile());
    }

    @Test
    public void backupAndDeleteDeletesTheProfileOnlyAfterABackup() {
        // A second profile is added, so the list starts with two rows.
        CalendarDatabase db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        db.addProfile("Anna");
        db.close();
        ProfileActivity profiles = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ListView list = (ListView) profiles.findViewById(R.id.profile_list);
        // The long click hits the first row with id 2 while storage is still unmounted.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 2);
        pick("Delete");
        press(AlertDialog.BUTTON_POSITIVE);
        // The backup fails without a card, so nothing is deleted and the list keeps both rows.
        assertEquals("The backup failed, so the profile was not deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getCount());

        // Once storage is mounted, the same steps succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 2);
        pick("Delete");
        press(AlertDialog.BUTTON_POSITIVE);
        // The backup goes to the default MenstrualCycle folder, and only then is the profile
        // removed, leaving one row.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MenstrualCycle/" + name).isFile());
        assertEquals(1, list.getCount());
    }
}
