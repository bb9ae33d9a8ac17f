/*
 * Draws one month as a header row of weekday labels over a 6 by 7 grid of day cells. On each
 * layout pass it sizes the grid from the view size and builds one DayCell per shown date. It marks
 * the cells from database records and from dates projected forward from the last recorded start.
 * It then fills cycle phases around each marked day and turns the cells into CalendarDayCell
 * objects that onDraw paints. Grid dimensions and weekday labels are static, so all instances
 * share the values last written by any of them.
 */
package com.alibaba.monthcalendar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.MonthDisplayHelper;
import android.widget.ImageView;

import com.alibaba.mc.cycle.CalendarDatabase;
import com.alibaba.mc.cycle.CalendarGrid;

import java.util.Calendar;
import java.util.Date;

//后台绘制信息的类MonthView
public class MonthView extends ImageView {

    private int year;
    private int month;
    MonthDisplayHelper monthHelper;
    /**
     * Replaced by each constructor call, so every instance draws the labels passed to the newest
     * one.
     */
    private static String[] weekdayLabels = new String[7];

    private CalendarLabel[] headers;
    /**
     * Filled only in onLayout, so findCell and onDraw must run after the first layout.
     */
    private CalendarDayCell[][] cells;

    /**
     * Static: computed in computeDimensions and read by layoutWeekdays and buildCells.
     */
    private static int gap;
    private static int cellWidth;
    private static int cellHeight;
    private static int gridLeft;
    private static int gridTop;

    
    //没有事件时，根据之前的记录推算并填充周期
    private int fillLeading(DayCell[] dayCells) {
        // Used only when the grid has no marked day. It anchors on the last type-1 record before
        // the first shown date and fills one cycle forward from it. The cycle length comes from
        // the next type-1 record when one is found. Otherwise the anchor is stepped forward by the
        // default length minus one, up to 15 times, until the grid start lies within one cycle.
        // With a cycle of 28 and daysBefore 60, the steps give 33 and then 6. If the start is
        // still out of reach, nothing is filled. The method always returns 0.
        int cycleLength = Global.getCycleLength();
        int periodLength = Global.getPeriodLength();
        CalendarDatabase calendarDatabase = new CalendarDatabase(getContext());
        Date lastDate = calendarDatabase.queryPreviousRecord(dayCells[0].date, 1);	// last is previous
        Date nearestDate = null;
        // The nearest record is looked up only when the last cell is not a projected date.
        if (lastDate != null && !dayCells[41].reminded) {
            nearestDate = calendarDatabase.queryNearestRecord(dayCells[0].date, 1, false);
        }
        Date nextDate = calendarDatabase.queryPreviousRecord(dayCells[0].date, 2);	
        calendarDatabase.close();
        int daysBefore = 0;
        if (lastDate != null) {
            daysBefore = AppUtils.daysBetween(lastDate, dayCells[0].date);
            if (nearestDate != null) {
                cycleLength = AppUtils.daysBetween(lastDate, nearestDate);
            } else {
                int tries = 0;
                Calendar c = null;
                if (lastDate != null) {
                    c = Calendar.getInstance();
                    c.set(Calendar.YEAR, lastDate.getYear()+1900);
                    c.set(Calendar.MONTH, lastDate.getMonth());
                    c.set(Calendar.DATE, lastDate.getDate());
                }
                while (daysBefore > cycleLength && tries < 15) {
                    c.add(Calendar.DATE, Global.getCycleLength() - 1);
                    lastDate = c.getTime();
                    
                    daysBefore = AppUtils.daysBetween(lastDate, dayCells[0].date);
                    tries++;
                }
                if (daysBefore > cycleLength)
                    return 0;
            }	
            if (nextDate != null) {
                periodLength = AppUtils.daysBetween(lastDate, nextDate) + 1;
            }
            if (periodLength < Global.getMinPeriodLength() || periodLength > Global.getMaxPeriodLength()) {
                periodLength = Global.getPeriodLength();
            }
            // The cycle starts daysBefore cells ahead of the grid. With daysBefore 6 and a cycle
            // of 28, cells 0 to 21 get cycle positions 6 to 27 and numbers 7 to 28; cells outside
            // 0 to 41 are skipped.
            int start = 0 - daysBefore;
            int end = start + cycleLength;
            CalendarGrid cg = new CalendarGrid(cycleLength, periodLength);

            for (int i = start; i < end; i++) {
                if (i >= 0 && i < 42) {

                    int pos = i - start;
                    dayCells[i].dayOfMonth = i - start + 1;
                    dayCells[i].hasEvent = cg.getDay(pos).isPeriodDay || cg.getDay(pos).isFirstDay;
                    dayCells[i].hasAlarm = cg.getDay(pos).isLastPeriodDay;
                    dayCells[i].hasNote = cg.getDay(pos).isOvulationDay;
                    dayCells[i].hasTask = cg.getDay(pos).isFertileDay;
                }
            }
        }
        return 0;
    }   
    
    /**
     * Back-fills the cycle that ends just before the marked cell at row. A projected cell uses the
     * default lengths. Otherwise the cycle runs from the previous type-1 record, and the period
     * length comes from the previous type-2 record. Without a previous type-1 record nothing is
     * filled. With row 10 and a cycle of 28, start = -18, so cells 0 to 9 get positions 18 to 27.
     * The method always returns 0.
     */
    private int fillPrevious(int row, DayCell[] dayCells) {
        int cycleLength;
        int periodLength;
        if (dayCells[row].reminded) {
            cycleLength = Global.getCycleLength();
            periodLength = Global.getPeriodLength();
        }
        else {
            CalendarDatabase calendarDatabase = new CalendarDatabase(getContext());
            Date previousDate = calendarDatabase.queryPreviousRecord(dayCells[row].date, 1);	// last is previous
            Date nextDate = null;
            if (previousDate != null) {
                nextDate = calendarDatabase.queryPreviousRecord(dayCells[row].date, 2);	// last is previous
            }
            calendarDatabase.close();
            if (previousDate != null) {
                cycleLength = AppUtils.daysBetween(previousDate, dayCells[row].date);
                if (nextDate != null) {
                    periodLength = AppUtils.daysBetween(previousDate, nextDate) + 1;            		
                }
                else {
                    // Zero is replaced by the default below whenever the minimum period length is
                    // above zero.
                    periodLength = 0;
                }
                if (periodLength < Global.getMinPeriodLength() || periodLength > Global.getMaxPeriodLength()) {
                    periodLength = Global.getPeriodLength();
                }
            }
            else
                return 0;
        }
        int start = row - cycleLength;
        CalendarGrid cg = new CalendarGrid(cycleLength, periodLength);
        for (int i = start; i < row; i++) {
            if (i >= 0) {           
                int pos = i - start;
                dayCells[i].dayOfMonth = i - start + 1;
                dayCells[i].hasEvent = cg.getDay(pos).isPeriodDay || cg.getDay(pos).isFirstDay;
                dayCells[i].hasAlarm = cg.getDay(pos).isLastPeriodDay;
                dayCells[i].hasNote = cg.getDay(pos).isOvulationDay;
                dayCells[i].hasTask = cg.getDay(pos).isFertileDay;
            }
        }
        return 0;
    }
    
    //下一次
    private int fillFollowing(int row, DayCell[] dayCells) {
        // Fills one cycle starting at the marked cell. Its length comes from the next type-1
        // record, or the default when there is none. The period length comes from the next type-2
        // record plus one, clamped to the allowed range. Cells past index 41 are dropped, and the
        // starting cell's own flags are rewritten from cycle day 0. Each filled cell copies the
        // start's reminded flag. The return value is cycleLength - 1, which buildCells uses to
        // skip the days just filled.
        int cycleLength;
        int periodLength;
        if (dayCells[row].reminded) {
            cycleLength = Global.getCycleLength();
            periodLength = Global.getPeriodLength();
        }
        else {
            CalendarDatabase calendarDatabase = new CalendarDatabase(getContext());
            Date nextDate = calendarDatabase.queryNearestRecord(dayCells[row].date, 1, false);
            Date nextClose = calendarDatabase.queryNearestRecord(dayCells[row].date, 2, true);
            calendarDatabase.close();
            if (nextDate != null)
                cycleLength = AppUtils.daysBetween(dayCells[row].date, nextDate);
            else
                cycleLength = Global.getCycleLength();
            if (nextClose == null)
                periodLength = Global.getPeriodLength();
            else
                periodLength = AppUtils.daysBetween(dayCells[row].date, nextClose) + 1;
            if (periodLength < Global.getMinPeriodLength() || periodLength > Global.getMaxPeriodLength()) {
                periodLength = Global.getPeriodLength();
            }
        }
        int end = row + cycleLength;
        CalendarGrid cg = new CalendarGrid(cycleLength, periodLength);
        for (int i = row; i < end; i++) {
            if (i < 42) {
                int pos = i - row;
                dayCells[i].dayOfMonth = i - row + 1;
                dayCells[i].reminded = dayCells[row].reminded;
                dayCells[i].hasEvent = cg.getDay(pos).isPeriodDay || cg.getDay(pos).isFirstDay;
                dayCells[i].hasAlarm = cg.getDay(pos).isLastPeriodDay;
                dayCells[i].hasNote = cg.getDay(pos).isOvulationDay;
                dayCells[i].hasTask = cg.getDay(pos).isFertileDay;
            }
        }
        return end - row - 1;
    }
   //----------------------------------------------------
    //  Cell construction
    //----------------------------------------------------
    
    private void initHelper() {
        // Day 1 is set before the month so that a later day cannot roll into the next month.
        // Reading the fields back normalizes out-of-range input, so month 12 becomes month 0 of
        // the following year.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.YEAR, year);
        monthHelper = new MonthDisplayHelper(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), Global.getStartDate());
    }
    
    /**
     * Ten gaps are reserved across the width and nine down the height, and any leftover pixels are
     * split evenly on both sides. With width 720 and gap 4, cellWidth = 680 / 7 = 97 and gridLeft
     * = 8 + (720 - 679 - 40) / 2 = 8.
     */
    private void computeDimensions() {
    	gap = Global.getCalendarInt(3);
    	int headerHeight = Global.getCalendarInt(1);
        cellWidth = (getWidth() - 10 * gap) / 7;
        cellHeight = (getHeight() - headerHeight - 9 * gap) / 6;
        gridLeft = 2 * gap + (getWidth() - 7 * cellWidth - 10 * gap) / 2;
        gridTop = headerHeight + 2 * gap + (getHeight() - headerHeight - 6 * cellHeight - 9 * gap) / 2;
    }
    
    private void layoutWeekdays() {
        // Headers span the top band of height index 1, the same value computeDimensions subtracts
        // as the header height. They step across the width by one cell plus one gap.
        Rect rect = new Rect(gridLeft, 0, gridLeft + cellWidth, Global.getCalendarInt(1));
        for (int i = 0; i < headers.length; i++) {
            headers[i] = new CalendarLabel(weekdayLabels[i], new Rect(rect));
            rect.offset(cellWidth + gap, 0);
        }
    }
    
    /**
     * Builds the grid in several passes: work out the shown date range, create the 42 DayCells,
     * merge database rows, add projected start dates, fill cycles around the marked days, then
     * create the positioned drawable cells. The 6 by 7 array and the flat 42-element array hold
     * the same objects, so a change made through either one is seen by both.
     */
    private void buildCells() {
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        // HOUR 0 with AM gives midnight, so cell dates can be matched exactly against stored and
        // projected dates.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.AM_PM, Calendar.AM);
        	
        Calendar to = (Calendar) cal.clone();
        
        // If the top-left cell belongs to the previous month, cal steps back one month before
        // taking its day. The bottom-right cell is handled the same way for the following month.
        if (!monthHelper.isWithinCurrentMonth(0, 0)) {
        	cal.add(Calendar.MONTH, -1);
        }
        cal.set(Calendar.DAY_OF_MONTH, monthHelper.getDayAt(0, 0));
        
        if (!monthHelper.isWithinCurrentMonth(5, 6)) {
        	to.add(Calendar.MONTH, 1);
        }
        to.set(Calendar.DAY_OF_MONTH, monthHelper.getDayAt(5, 6));
       
        // get date/status table
        
        //构建表的存储
        DayCell[][] dateCells = new DayCell[6][7];
        DayCell[] ldateCells = new DayCell[42];
        Calendar c = (Calendar) cal.clone();
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                dateCells[i][j] = new DayCell(this);
                if (monthHelper.isWithinCurrentMonth(i, j))
                    dateCells[i][j].inMonth = true;
                else
                    dateCells[i][j].inMonth = false;
                dateCells[i][j].date = c.getTime();
                ldateCells[i * 7 + j] = dateCells[i][j];
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        
        CalendarDatabase db = new CalendarDatabase(getContext());
        Cursor cursor = db.queryDateRange(cal.getTime(), to.getTime());
        // Merge walk that relies on rows arriving in ascending date order with midnight dates. The
        // cursor advances only while its date equals the current cell, so all rows for one day set
        // flags on that cell before the walk moves on. Types 1 to 4 set the four flags; other
        // types are ignored.
        if (cursor.moveToFirst()) {
        	for (int i = 0; i < 42; i++) {
        		if (!cursor.isAfterLast() && db.readDate(cursor).equals(ldateCells[i].date)) {
        			do {
        		        switch (db.readType(cursor)) {
        		        case 1:
        		        	ldateCells[i].hasEvent = true;
        		        	break;
        		        case 2:
        		        	ldateCells[i].hasAlarm = true;
        		        	break;
        		        case 3:
        		        	ldateCells[i].hasMarkA = true;
        		        	break;
        		        case 4:
        		        	ldateCells[i].hasMarkB = true;
        		        	break;
        		        }
        		    } while (cursor.moveToNext() && db.readDate(cursor).equals(ldateCells[i].date));
        		}
        	}
        }
         cursor.close();
        db.close();

        // add caculated dates（提醒）
        Date lastDate = Global.getLastDate();
        // Projects 16 start dates forward from the last recorded date, one cycle length apart.
        // Each one that falls inside the grid marks its cell as an event and as reminded.
        if (lastDate != null) {
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTime(lastDate);
	        for (int i = 0; i <= 15; i++) {
	        	calendar.add(Calendar.DAY_OF_MONTH, Global.getCycleLength());
	        	if (calendar.getTime().compareTo(ldateCells[0].date) >= 0 && calendar.getTime().compareTo(ldateCells[41].date) <= 0)
		        	for (int j = 0; j < 42; j++) {
		        		if (ldateCells[j].date.equals(calendar.getTime())) {
	        				ldateCells[j].hasEvent = true;
	        				ldateCells[j].reminded = true;
		        		}
		        	}
	        }
	        // For the first marked cell, the cycle before it is back-filled as well. After each
	        // forward fill the loop jumps so that the next cell examined is the fill's last day,
	        // so period days just marked do not start fills of their own. With row 3 and a cycle
	        // of 28, rc = 27, i becomes 29 and then 30 after the increment. When rc is 0 or less
	        // there is no jump and the fill is not counted.
	        int touched = 0;
	        for (int i = 0; i < 42; i++) {
	        	if (ldateCells[i].hasEvent) {
	        		if (touched == 0) {
	        			fillPrevious(i, ldateCells);
	        			touched++;
	        		}
	        		int rc = fillFollowing(i, ldateCells);
	        		if (rc > 0) {
	        			touched++;
	        			i += rc - 1;
	        		}
	        	}
	        }
	        // No marked day in the grid, so cycles are projected from records before it instead.
	        if (touched == 0) {
	        	fillLeading(ldateCells); 
	        }
        }
        
        
        
        // caculate today
        int todate = 0;
        // todate stays 0 unless the helper's year and month are the current ones. No date has a
        // day of month 0, so no cell is flagged as today.
        if (monthHelper.getYear() == today.get(Calendar.YEAR) && monthHelper.getMonth() == today.get(Calendar.MONTH))
        	todate = today.get(Calendar.DAY_OF_MONTH);
        	
        //完整的格子
        
        Rect rect = new Rect(gridLeft, gridTop, gridLeft + cellWidth, gridTop + cellHeight);
        // Last day of the cycle that starts at the recorded last date.
        Calendar lastPeriod = null;
        if (lastDate != null) {
        	cal = Calendar.getInstance();
        	cal.setTime(lastDate);
        	cal.add(Calendar.DAY_OF_MONTH, Global.getCycleLength() - 1);
        	lastPeriod = cal;
        }
        //放置格子
        for (int i = 0; i < cells.length; i++) {
            
            // isDetermine is true for future or projected days. Past, unprojected days get it only
            // when they fall after lastPeriod. Today's midnight date counts as past, because the
            // comparison uses the current time.
            for (int j = 0; j < cells[i].length; j++) {
                Boolean isToday = false, isDetermine = false;
                if (dateCells[i][j].date.getDate() == todate && dateCells[i][j].inMonth)
                	isToday = true;
                if (dateCells[i][j].date.compareTo(today.getTime()) <= 0 && !dateCells[i][j].reminded) {
               		if (lastPeriod != null)
                		isDetermine = dateCells[i][j].date.compareTo(lastPeriod.getTime()) > 0;
               		else
               			isDetermine = false;
                }
                else
                	isDetermine = true;
                // Event or alarm takes precedence over a note, and a note over a task. The
                // isDetermine flag picks between each pair of codes, and out-of-month cells use
                // codes one higher. The weekend columns are 5 and 6 for a Monday start and 0 and 6
                // for a Sunday start; any other start day marks no weekend column.
                int status = 0;	// non
                if (dateCells[i][j].inMonth) {	// current
                	if (dateCells[i][j].hasEvent || dateCells[i][j].hasAlarm) 	// alert
                		status = isDetermine ? 23 : 21;
                	else if (dateCells[i][j].hasNote)
                		status = isDetermine ? 33 : 31;
                	else if (dateCells[i][j].hasTask)
                		status = isDetermine ? 43 : 41;
                	// 周末
                	if ((Global.getStartDate() == Calendar.MONDAY && (j == 5 || j == 6))
                			|| (Global.getStartDate() == Calendar.SUNDAY && (j == 0 || j == 6))) 
                		cells[i][j] = new CalendarDayCell(dateCells[i][j].date, dateCells[i][j].dayOfMonth, 1, isToday, new Rect(rect),
                				isToday ? 1 : 2, status, 
                				dateCells[i][j].hasMarkA ? 11 : 0, dateCells[i][j].hasMarkB ? 13 : 0);
                	else
    	                cells[i][j] = new CalendarDayCell(dateCells[i][j].date, dateCells[i][j].dayOfMonth, 0, isToday, new Rect(rect),
    	                		isToday ? 1 : 2, status, 
                				dateCells[i][j].hasMarkA ? 11 : 0, dateCells[i][j].hasMarkB ? 13 : 0);
                } else {	// non-current
                	if (dateCells[i][j].hasEvent || dateCells[i][j].hasAlarm) 	// alert
                		status = isDetermine ? 24 : 22;
                	else if (dateCells[i][j].hasNote)
                		status = isDetermine ? 34 : 32;
                	else if (dateCells[i][j].hasTask)
                		status = isDetermine ? 44 : 42;
                	cells[i][j] = new CalendarDayCell(dateCells[i][j].date, dateCells[i][j].dayOfMonth, -1, isToday, new Rect(rect),
                		3, status, 
                		dateCells[i][j].hasMarkA ? 12 : 0, dateCells[i][j].hasMarkB ? 14 : 0);
                }
                rect.offset(cellWidth + gap, 0);
            }
            // After each row the rect moves down one cell plus one gap and returns to the left
            // edge.
            rect.offset(0, cellHeight + gap);
            rect.left = gridLeft;
            rect.right = gridLeft + cellWidth;            
        }
    } 
    
    /**
     * Returns the first cell containing the point, or null when the point is outside every cell.
     */
    public CalendarDayCell findCell(int x, int y) {
        for (CalendarDayCell[] row : cells) {
            for (CalendarDayCell cell : row) {
                if (cell.contains(x, y)) {
                    return cell;
                }
            }
        }
        return null;
    }
    
    public int getMonth() {
    	return month;
    }
    
    public int getYear() {
    	return year;
    }
    
    public MonthView(Context context, int year, int month, String[] weekdays) {           
          super(context, null, 0);

        this.cells = new CalendarDayCell[6][7];
        this.headers = new CalendarLabel[7];
        this.year = year;
        this.month = month;
        weekdayLabels = weekdays;
        // Must follow the year and month assignments, since the helper is built from them.
        initHelper();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CalendarLabel label : headers)
            label.draw(canvas);
        for (CalendarDayCell[] row : cells)
            for (CalendarDayCell cell : row) {
                // Each cell is given the height of bitmap 21 from the shared store.
                cell.draw(canvas, Global.getBitmap(21).getHeight());
            }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Order matters: the weekday and cell layouts read the static sizes computed first. Every
        // layout pass rebuilds all cells and queries the database again.
        computeDimensions();
        layoutWeekdays();
        buildCells();
        super.onLayout(changed, left, top, right, bottom);
    }
}
