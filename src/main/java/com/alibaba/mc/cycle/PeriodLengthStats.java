package com.alibaba.mc.cycle;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.monthcalendar.AppUtils;
import com.alibaba.monthcalendar.Global;

import java.util.Date;

/**
 * One entry per start (type 1) record. The length runs from the start to the first stop (type 2)
 * after it, counting both days. If the next start comes first, the configured default length is
 * used.
 */
public class PeriodLengthStats extends CycleStats
{
    public PeriodLengthStats()
    {
        super();
    }
    
    @Override
    public void load(Context context)
    {
        CalendarDatabase cdb = new CalendarDatabase(context);
        
        // query all period start and end dates
        Cursor cursor = cdb.queryPeriodRecords();

        // generate stats entries
        if (cursor.moveToFirst())
        {
            Date dateStart = null, dateStop = null;
            
            // find first start entry
            int type = 0;
            // Skip any stop records that come before the first start record; with no start after
            // them there is no entry.
            while (type != 1)
            {
                dateStart = cdb.readDate(cursor);
                type = cdb.readType(cursor);
                if (type != 1 && !cursor.moveToNext())
                {
                    dateStart = null;
                    break;
                }
            }
            
            while (cursor.moveToNext())
            {
                Date date = cdb.readDate(cursor);
                
                if (cdb.readType(cursor) == 1)
                {
                    // the date is a start entry
                    if (dateStop == null)
                    {
                        // missing the end date, assume the default length
                        int periodLength = Global.getPeriodLength();
                        entries.add(
                            new DataPoint(AppUtils.formatDate(1, dateStart), (double)periodLength));
                    }

                    dateStart = (Date)date.clone();
                    dateStop = null;
                }
                else
                {
                    // the date is a stop entry
                    if (dateStop == null)
                    {
                        // Adding one counts the start day as well as the stop day.
                        int days = AppUtils.daysBetween(dateStart, date);
                        entries.add(
                            new DataPoint(AppUtils.formatDate(1, dateStart), (double)days+1));
                    }
                    dateStop = (Date)date.clone();
                }
            }

            // add the last entry
            if (dateStart != null && dateStop == null)
            {
                // missing the end date, assume the default length
                int periodLength = Global.getPeriodLength();
                entries.add(
                    new DataPoint(AppUtils.formatDate(1, dateStart), (double)periodLength));
            }
        }

        cursor.close();
        cdb.close();
        // The closing entry is a complete period, so every entry counts toward the average.
        computeStats(true);
    }
}
