/*
 * Five public flags describing one day, read and written directly without accessors. All of them
 * start false.
 */
package com.alibaba.mc.cycle;

/**
 * The flags of one day of a cycle, set by CalendarGrid.
 */
public class CalendarDay
{
    public boolean isFirstDay;
    public boolean isPeriodDay;
    public boolean isLastPeriodDay;
    public boolean isFertileDay;
    public boolean isOvulationDay;
}
