/*
 * Mutable state for one day of the month grid. MonthView sets its flags from database rows and
 * cycle projections, then reads them back when building drawable cells.
 */
package com.alibaba.monthcalendar;

import java.util.Date;

class DayCell {
    public boolean inMonth;		// is this month?
    /**
     * Set for dates projected forward from the last recorded start rather than read from the
     * database.
     */
    public boolean reminded;
    public Date date;
    /**
     * MonthView writes the day's position within a filled cycle here, counting from 1. It stays 0
     * when no cycle covers the day.
     */
    public int dayOfMonth;
    public boolean hasEvent;
    public boolean hasAlarm;
    public boolean hasNote;
    public boolean hasTask;
    public boolean hasMarkA;
    public boolean hasMarkB;

    /**
     * The view that created this cell.
     */
    final MonthView owner;
    
    public DayCell(MonthView owner) {
    	this.owner = owner;
        this.inMonth = false;
        this.reminded = false;
        this.date = null;
        this.dayOfMonth = 0;
        this.hasEvent = false;
        this.hasAlarm = false;
        this.hasNote = false;
        this.hasTask = false;
        this.hasMarkA = false;
        this.hasMarkB = false;
    }
}
