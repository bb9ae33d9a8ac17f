/*
 * Builds one CalendarDay per day of a cycle of the given size, setting flags for the first day,
 * the period days, the last period day, a fertile window and the ovulation day. getSize and getDay
 * expose the array by index.
 */
package com.alibaba.mc.cycle;

import com.alibaba.monthcalendar.Global;

public class CalendarGrid
{
    private CalendarDay[] days;
    
    public CalendarGrid(int size, int periodLength)
    {
        // An oversized length is replaced by Global's period length, which is not checked against
        // size.
        if (periodLength > size)
        {
            periodLength = Global.getPeriodLength();
        }
        
        days = new CalendarDay[size];
        
        // With ovulation type 1, the ovulation index counts back from the cycle end; for example,
        // size 28 with ovulation day 14 gives index 14. Otherwise the index is the midpoint: 28
        // gives 14, 27 gives 13.
        int ovulationDay = (Global.getOvulationType() == 1) ?
                       (size - Global.getOvulationDay()) :
                       (size / 2);
        
        for (int i = 0; i < size; i++)
        {
            days[i] = new CalendarDay();
            
            if (i == 0)
            {
                // first day of the cycle
                days[i].isFirstDay = true;
            }
            
            if (i < periodLength)
            {
                // period days
                days[i].isPeriodDay = true;
            }

            if (i == periodLength - 1)
            {
                // last period day
                days[i].isLastPeriodDay = true;
            }
            
            // The window covers 13 days, from ovulationDay-8 to ovulationDay+4 inclusive; for
            // ovulation index 14 that is indices 6 to 18. Parts of the window falling outside the
            // array simply mark fewer days.
            if (i >= (ovulationDay - 8) && i <= (ovulationDay + 4))
            {
                // fertile days
                days[i].isFertileDay = true;
            }

            if (i == ovulationDay)
            {
                // most fertile day (ovulation day)
                days[i].isOvulationDay = true;
            }
        }        
    }
    
    public int getSize()
    {
        return days.length;
    }
    
    public CalendarDay getDay(int index)
    {
        return days[index];
    }
}
