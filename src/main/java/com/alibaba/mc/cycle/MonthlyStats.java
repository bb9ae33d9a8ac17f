/*
 * Counts type-3 records per calendar month for the current profile, producing one entry for each
 * month from the first record's month to the last record's month. Months with no records get a
 * zero entry. It relies on queryTypeRecords returning dates in ascending order, so every new
 * record falls in the current month or a later one. The last month is left out of the average.
 */
package com.alibaba.mc.cycle;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.monthcalendar.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class MonthlyStats extends CycleStats
{
    public MonthlyStats()
    {
        super();
    }
    
    @Override
    public void load(Context context)
    {
        CalendarDatabase cdb = new CalendarDatabase(context);
        
        // query all records of type 3
        Cursor cursor = cdb.queryTypeRecords(3);

        // generate stats entries
        if (cursor.moveToFirst())
        {
            Date month = null;
            
            do
            {
                Date day = cdb.readDate(cursor);
                // Moving each date to the 1st makes every date in a month compare equal, so the
                // check below differs only when the month changes.
                day.setDate(1);
                
                if (month == null)
                {
                    // first entry
                    month = (Date)day.clone();
                    // Created with 0; the first record then takes the else branch below and raises
                    // it to 1.
                    entries.add(new DataPoint(AppUtils.formatDate(2, month), 0));
                }
                
                if (month.getYear() != day.getYear() ||
                    month.getMonth() != day.getMonth() ||
                    month.getDate() != day.getDate())
                {
                    // move to the next month (Date.getYear() is relative to 1900)
                    Calendar next = Calendar.getInstance();
                    // Calendar.set keeps the current time of day, but only year and month are
                    // compared in the loop.
                    next.set(month.getYear() + 1900, month.getMonth(), 1);
                    
                    // Appends one entry per month after the previous month, up to and including
                    // the record's month. For example, previous March and record in June adds
                    // April, May and June at 0, then the June entry is incremented to 1.
                    while (next.getTime().getYear() != day.getYear() ||
                           next.getTime().getMonth() != day.getMonth())
                    {
                        next.add(Calendar.MONTH, 1);
                    
                        // append 0 for missing months                                
                        entries.add(new DataPoint(AppUtils.formatDate(2, 
                                                                      next.getTime()), 0));
                    }
                    
                    month = (Date)day.clone();
                    
                    DataPoint dp = (DataPoint)entries.get(entries.size() - 1);
                    dp.value++;
                }
                else
                {
                    DataPoint dp = (DataPoint)entries.get(entries.size() - 1);
                    dp.value++;
                }
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        cdb.close();
        computeStats(false);
    }
}
