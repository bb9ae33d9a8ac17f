/*
 * SQLite helper that keeps dated markers of numbered types in Calendar, named profiles in Profile,
 * and key/value settings in AppInfo. Dates are stored as yyyyMMdd text, so string comparison and
 * ORDER BY on DateLog follow calendar order. Record reads and writes are scoped to
 * Global.getCurrentProfileId(). Methods that return a Cursor leave closing it to the caller.
 * readDate, readType, readId and readName read columns by position, matching either the (Id,
 * DateLog, Type) shape or the (_id, Name, Icon) shape those queries select.
 */
package com.alibaba.mc.cycle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.alibaba.monthcalendar.Global;
import com.alibaba.monthcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarDatabase extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "calendar.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; a new install runs
     * onCreate only.
     */
    private static final int DATABASE_VERSION = 2;
    protected Context context;

    public CalendarDatabase(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Create the tables
        db.execSQL("CREATE TABLE Calendar (Id INTEGER PRIMARY KEY AUTOINCREMENT, ProfileId INTEGER, DateLog TEXT, Type INTEGER);" );
        // The column order matches the WHERE clauses below, which filter by ProfileId first and
        // then by DateLog and/or Type.
        db.execSQL("CREATE INDEX calendar_profile_date_type_idx ON Calendar(ProfileId, DateLog, Type)");
        db.execSQL("CREATE TABLE AppInfo (Key TEXT PRIMARY KEY, Value TEXT);");
        // Creates the Profile table as well as its first row, so onCreate and the version-1
        // upgrade share one path.
        seedDefaultProfile(db);
    }

    /**
     * On a freshly created table, AUTOINCREMENT gives the "Default" row Id 1, which is why
     * current_profile_id is written as the literal "1".
     */
    private void seedDefaultProfile(SQLiteDatabase db)
    {
        // Create the Profile table
        db.execSQL("CREATE TABLE Profile (Id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Icon INTEGER);" );

        // Insert "default" profile
        ContentValues p = new ContentValues();
        p.put("Name", "Default");
        // Stored as the text "1", but the column's INTEGER affinity converts it to the integer 1,
        // the same value addProfile writes.
        p.put("Icon", "1");
        db.insert("Profile", null, p);

        // Set "default" profile as current profile
        String[] key = new String[] { "current_profile_id", "1" };
        // Key is the primary key, so INSERT OR REPLACE overwrites any existing value for it.
        db.execSQL("INSERT OR REPLACE INTO AppInfo (Key, Value) VALUES (?, ?)", key);
    }

    // to upgrade existing records
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Toast.makeText(this.context, context.getString(R.string.database_upgrade_start), Toast.LENGTH_SHORT).show();
        // Only a version-1 database is migrated; other version pairs just show the two toasts.
        if (oldVersion == 1 && newVersion > 1)
        {
            // Both version-1 indexes must exist, since DROP INDEX without IF EXISTS raises an
            // error and stops the upgrade.
            db.execSQL("DROP INDEX calendar_date_idx");
            db.execSQL("DROP INDEX calendar_type_date_idx");
            db.execSQL("CREATE INDEX calendar_profile_date_type_idx ON Calendar(ProfileId, DateLog, Type)");

            seedDefaultProfile(db);

            // Migrate existing records to "default" profile
            ContentValues p = new ContentValues();
            p.put("ProfileId", 1);
            // A null where clause updates every row, so all version-1 records move to profile 1,
            // the Default profile.
            db.update("Calendar", p, null, null);


            // Migrate existing cycle length to "default" profile
            p.clear();
            p.put("Key", "cycle_length_1");
            String[] whereArgs = new String[] { "cycle_length" };

            // Renames the single cycle_length key to cycle_length_1, following the per-profile
            // "cycle_length_<id>" scheme that deleteProfile also relies on.
            db.update("AppInfo", p, "Key=?", whereArgs);
        }
        Toast.makeText(this.context, context.getString(R.string.database_upgrade_end), Toast.LENGTH_SHORT).show();
    }
    
    public boolean hasRecord(Date date, int type)
    {
        boolean ret = false;
        String[] params = new String[] { Integer.toString(Global.getCurrentProfileId()), 
        		DateFormat.format("yyyyMMdd", date).toString(), Integer.toString(type) };
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM Calendar WHERE ProfileId=? AND DateLog=? AND Type=?", params);
        
        if (c.getCount() > 0)
        {
            ret = true;
        }
        
        c.close();
        
        return ret;
    }
    
    private void insertRecord(Date date, int type)
    {
        ContentValues v = new ContentValues();
        v.put("ProfileId", Global.getCurrentProfileId());
        String stringRepresentationDate = DateFormat.format("yyyyMMdd", date).toString();
        v.put("DateLog", stringRepresentationDate);
        v.put("Type", type);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("Calendar", null, v);
    }

    private void deleteRecord(Date date, int type)
    {
        String[] args = new String[] { Integer.toString(Global.getCurrentProfileId()), 
        		DateFormat.format("yyyyMMdd", date).toString(), Integer.toString(type) };
        SQLiteDatabase db = getWritableDatabase();
        
        db.delete("Calendar", "ProfileId=? AND DateLog=? AND Type=?", args);
    }
    
    /**
     * set == 1 ensures the marker exists; any other value ensures it is absent. For example,
     * calling with set 1 when the row exists does nothing, so this path keeps at most one row per
     * profile, date and type.
     */
    public void setRecord(Date date, int type, int set)
    {
        if (hasRecord(date, type))
        {
            if (set != 1)
            {
                deleteRecord(date, type);
            }                
        }
        else
        {
            if (set == 1)
            {
                insertRecord(date, type);
            }
        }
    }
    
    /**
     * The range is half-open: dateStart is included and dateEnd is excluded, because of DateLog>=
     * and DateLog<.
     */
    public Cursor queryDateRange(Date dateStart, Date dateEnd)
    {
        String[] args = new String[] { Integer.toString(Global.getCurrentProfileId()), 
        		DateFormat.format("yyyyMMdd", dateStart).toString(), 
                DateFormat.format("yyyyMMdd", dateEnd).toString() };
        Cursor c =
            getReadableDatabase().rawQuery(
                "SELECT Id, DateLog, Type FROM Calendar WHERE ProfileId=? AND DateLog>=? AND DateLog<? ORDER BY DateLog",
                args);
        
        return c;
    }

    /**
     * Parses column 1 as yyyyMMdd in the default time zone, at midnight. On a parse failure it
     * prints the stack trace and returns null.
     */
    public Date readDate(Cursor c)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        
        try
        {
            date = dateFormat.parse(c.getString(1));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return date;
    }
    
    public int readType(Cursor c)
    {
        return c.getInt(2);
    }

    /**
     * Column 1 is Name in the profile queries; readId's column 0 matches both Id and the _id
     * alias.
     */
    public String readName(Cursor c)
    {
        return c.getString(1);
    }
    
    public int readId(Cursor c)
    {
        return c.getInt(0);
    }

    public Cursor queryAllProfiles()
    {
        // Id is aliased as _id, the column name Android's CursorAdapter requires.
        return getReadableDatabase().rawQuery("SELECT Id as _id, Name, Icon FROM Profile ORDER BY Name", null); 
    }

    public Cursor queryProfile(int id)
    {
        String[] args = new String[] { Long.toString(id) };
        return getReadableDatabase().rawQuery("SELECT Id as _id, Name, Icon FROM Profile WHERE Id=?", args);
    }

    public Cursor queryFirstProfile()
    {
        return getReadableDatabase().rawQuery("SELECT Id as _id, Name, Icon FROM Profile LIMIT 1", null);
    }
    
    /**
     * Icon is always 1. The table has no unique constraint on Name, so duplicates are kept out
     * only by callers checking profileNameExists.
     */
    public void addProfile(String name) {

        ContentValues p = new ContentValues();
        p.put("Name", name);
        p.put("Icon", 1);

        getWritableDatabase().insert("Profile", null, p);

    }
    
    public void renameProfile(int id, String name) {

        String whereArgs[] = { Integer.toString(id) };
        ContentValues p = new ContentValues();
        p.put("Name", name);
        getWritableDatabase().update("Profile", p, "Id=?", whereArgs);

    }

    /**
     * Deletes the profile's records, then its row, then its cycle_length key. These are three
     * separate statements with no enclosing transaction.
     */
    public void deleteProfile(int id) {
        String[] whereArgs = new String[] { Integer.toString(id) };
        
        getWritableDatabase().delete("Calendar", "ProfileId=?", whereArgs);
        getWritableDatabase().delete("Profile", "Id=?", whereArgs);

        String key = "cycle_length_" + Integer.toString(id);
        whereArgs = new String[] { key };
        getWritableDatabase().delete("AppInfo", "Key=?", whereArgs);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getAppInfo(String key) {
        String info = null;
        String[] whereArgs = new String[] { key };
        Cursor cursor = getReadableDatabase().rawQuery("SELECT Value FROM AppInfo WHERE Key=?", whereArgs);
        if (cursor.moveToFirst()) {
            info = cursor.getString(0);
        }
        cursor.close();
        return info;
    }
    
    /**
     * Returns true whenever execSQL returns; a database error surfaces as an exception instead.
     */
    public boolean putAppInfo(String key, String value) {
        String keyValue[] = new String[] { key, value };

        getWritableDatabase().execSQL("INSERT OR REPLACE INTO AppInfo (Key, Value) VALUES (?, ?)", keyValue);

        return true;
    }

    /**
     * With id > 0 the profile's own row is excluded, so renaming a profile to its current name is
     * not a clash. With id <= 0 the name is checked against all profiles. The = comparison uses
     * SQLite's default case-sensitive collation.
     */
    public boolean profileNameExists(int id, String name) {
        String[] args = new String[] {name};
        String[] argsUpdate = new String[] { String.valueOf(id), name };
        
        Cursor cursor;
        if (id > 0) {
            // Profile name for Id
            cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM Profile WHERE Id<>? AND Name=?", argsUpdate);
        }
        else {
            // Profile name for new profile
            cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM Profile WHERE Name=?", args);
        }

        boolean profileExists = false;
        if (cursor.getCount() > 0) profileExists = true;
        cursor.close();

        return profileExists;
    }

    /**
     * COUNT(*) always yields one row, so the count is read every time; zero or one profile both
     * give true.
     */
    public boolean hasSingleProfile() {
        boolean ret = true;        
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM Profile", null);

        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            ret = count <= 1 ? true : false;
        }
        cursor.close();

        return ret;
    }

    /**
     * Returns the earliest date of the type on or after the given date when atDate is true, or
     * strictly after it otherwise. Returns null if there is none.
     */
    public Date queryNearestRecord(Date date, int type, boolean atDate)
    {
        String[] params = new String[] { Integer.toString(Global.getCurrentProfileId()), 
        		DateFormat.format("yyyyMMdd", date).toString(), 
        		Integer.toString(type) };
        Cursor c;
        Date d = null;
        
        if (atDate)
        {
                c = getReadableDatabase().rawQuery(
                        "SELECT Id, DateLog, Type FROM Calendar WHERE ProfileId=? AND DateLog>=? AND Type=? ORDER BY DateLog LIMIT 1", 
                        params);                            
        }
        else
        {
                c = getReadableDatabase().rawQuery(
                        "SELECT Id, DateLog, Type FROM Calendar WHERE ProfileId=? AND DateLog>? AND Type=? ORDER BY DateLog LIMIT 1", 
                        params);
        }

        if (c.moveToFirst())
        {
             d = readDate(c);
        }
        
        c.close();    
        
        return d;
    }
        
    /**
     * Returns the latest date of the type strictly before the given date, or null if there is
     * none.
     */
    public Date queryPreviousRecord(Date date, int type)
    {
        String[] params = new String[] { Integer.toString(Global.getCurrentProfileId()), 
        		DateFormat.format("yyyyMMdd", date).toString(), 
        		Integer.toString(type) };
        Date d;
                        
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT Id, DateLog, Type FROM Calendar WHERE ProfileId=? AND DateLog<? AND Type=? ORDER BY DateLog DESC LIMIT 1", 
                params);
        
        d = null;
        
        // return latest date
        if (c.moveToFirst())
        {
            d = readDate(c);
        }
        
        c.close();
        
        return d;
    }

    /**
     * Type 1 is fixed here. The result is the newest type-1 date for the current profile, whether
     * it lies in the past or future.
     */
    public Date queryLatestPeriodDate() {

        Date date = null;

        String[] whereArgs = new String[] { Integer.toString(Global.getCurrentProfileId()), Integer.toString(1)};
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT Id, DateLog, Type FROM Calendar WHERE ProfileId=? AND Type=? ORDER BY DateLog DESC LIMIT 1",
                whereArgs);

        if (cursor.moveToFirst()) {

            date = readDate(cursor);

        }

        cursor.close();

        return date;
    }

    public Cursor queryTypeRecords(int type)
    {
        String[] params = new String[] { Integer.toString(Global.getCurrentProfileId()), Integer.toString(type) };
        
        Cursor c =
            getReadableDatabase().rawQuery("SELECT Id, DateLog, Type FROM Calendar WHERE ProfileId=? AND Type=? ORDER BY DateLog", 
                                           params);
        
        return c;
    }

    /**
     * Types 1 and 2 come back together in ascending date order. ORDER BY DateLog sets no order
     * between the two types on the same date.
     */
    public Cursor queryPeriodRecords() {
        
        String[] params = new String[] { Integer.toString(Global.getCurrentProfileId()), Integer.toString(1),
                                         Integer.toString(2)};
        Cursor c =
        getReadableDatabase().rawQuery(
                "SELECT Id, DateLog, Type FROM Calendar WHERE ProfileId=? AND (Type=? OR Type=?) ORDER BY DateLog", 
                params);

        return c;
    }
}
