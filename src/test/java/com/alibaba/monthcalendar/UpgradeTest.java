/*
 * Builds a version-1 calendar database by hand and checks that opening CalendarDatabase moves it
 * to the current layout. The old row has no profile and the setting key has no suffix. The checks
 * cover the Default profile, the key renamed to cycle_length_1, the record kept, the old indexes
 * replaced by one, the toast shown and Global reading the moved cycle length.
 */
package com.alibaba.monthcalendar;

import static com.alibaba.monthcalendar.Screens.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.mc.cycle.CalendarDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    @Test
    public void aVersionOneDatabaseMovesToTheDefaultProfile() {
        Application app = RuntimeEnvironment.getApplication();
        // Deleting first keeps a database left from an earlier run from being opened as already
        // current.
        app.deleteDatabase("calendar.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("calendar.db"), null);
        old.execSQL("CREATE TABLE Calendar (Id INTEGER PRIMARY KEY AUTOINCREMENT, ProfileId INTEGER, DateLog TEXT, Type INTEGER)");
        old.execSQL("CREATE INDEX calendar_date_idx ON Calendar(DateLog)");
        old.execSQL("CREATE INDEX calendar_type_date_idx ON Calendar(Type, DateLog)");
        old.execSQL("CREATE TABLE AppInfo (Key TEXT PRIMARY KEY, Value TEXT)");
        old.execSQL("INSERT INTO Calendar (DateLog, Type) VALUES (?, 1)", new Object[] {new SimpleDateFormat("yyyyMMdd").format(day(-5))});
        old.execSQL("INSERT INTO AppInfo (Key, Value) VALUES ('cycle_length', '31')");
        // Version 1 makes the open helper run its upgrade when CalendarDatabase first opens the
        // file.
        old.setVersion(1);
        old.close();

        CalendarDatabase db = new CalendarDatabase(app);
        Global.setCurrentProfile(0);
        assertEquals("Default", Global.getCurrentProfileName());
        assertEquals("31", db.getAppInfo("cycle_length_1"));
        assertTrue(db.hasRecord(day(-5), 1));
        // The LIKE pattern would also match both old index names, so a count of 1 shows they are
        // gone.
        Cursor index = db.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='index' AND name LIKE 'calendar%'", null);
        index.moveToFirst();
        assertEquals(1, index.getCount());
        assertEquals("calendar_profile_date_type_idx", index.getString(0));
        index.close();
        db.close();
        assertEquals("The records are updated.", ShadowToast.getTextOfLatestToast());
        // Settings are reloaded only after the upgrade, so Global sees the moved value.
        Global.initSettings();
        assertEquals(31, Global.getCycleLength());
    }
}
