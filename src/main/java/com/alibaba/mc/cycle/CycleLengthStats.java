/*
 * Turns the current profile's type-1 dates, in ascending order, into cycle lengths: each entry is
 * labelled with a date and holds the days until the next type-1 date. The final entry runs from
 * the newest date to today and is left out of the average, but still counts toward min and max.
 */
package com.alibaba.mc.cycle;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.monthcalendar.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class CycleLengthStats extends CycleStats
{
    public CycleLengthStats()
    {
        super();
    }

    @Override
    public void load(Context context)
    {
        CalendarDatabase cdb = new CalendarDatabase(context);
        
        // query all RedLetter dates
        Cursor cursor = cdb.queryTypeRecords(1);

        // generate stats entries
        if (cursor.moveToFirst())
        {
            Date datePrev = cdb.readDate(cursor);

            while (cursor.moveToNext())
            {
                Date date = cdb.readDate(cursor);
                // For example, dates D and D+28 produce an entry labelled D with value 28.
                int days = AppUtils.daysBetween(datePrev, date);
                entries.add(
                    new DataPoint(AppUtils.formatDate(1, datePrev), (double)days));
                // A clone, so datePrev doesn't share the Date object read for this row.
                datePrev = (Date)date.clone();
            }

            // add last record
            int days = AppUtils.daysBetween(datePrev, Calendar.getInstance().getTime());
            entries.add(new DataPoint(AppUtils.formatDate(1, datePrev), (double)days));
        }

        cursor.close();
        cdb.close();
        computeStats(false);
    }
}
