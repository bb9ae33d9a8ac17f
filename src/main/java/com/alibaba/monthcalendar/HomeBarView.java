/*
 * Draws a bar of coloured cells, one per cycle day and extended to the current day when that falls
 * past the cycle, with an arrow and the day number above the current day. onLayout sizes the cells
 * from the view, then builds them from a CalendarGrid; onDraw paints the cells from the last
 * layout, so it relies on layout having run.
 */
package com.alibaba.monthcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.alibaba.mc.cycle.CalendarGrid;

public class HomeBarView extends ImageView
{
  // dimensions
  private int cellWidth;
  private int barHeight;
  private int startX;
  private int startY;
  private int gap;
  private int cycleLength;
  private int cellCount;
  private int currentDay;
  private int margin;
  
  // colors
  private int periodColor;
  private int fertilityColor;
  private int overdueColor;
  private int textColor;
    
  private BarCell[] cells;

  public HomeBarView(Context context, int cycleLength, int currentDay)
  {
    super(context, null, 0);
    
    this.cycleLength = cycleLength;
    this.currentDay = currentDay;
    // A 28-day cycle on day 31 gives 31 cells, the last 3 overdue.
    this.cellCount = this.cycleLength > this.currentDay ? this.cycleLength : this.currentDay;
    this.cells = new BarCell[this.cellCount];
    
    // initialize colors
    this.periodColor = getResources().getColor(R.color.home_bar_cell_period);
    this.fertilityColor = getResources().getColor(R.color.home_bar_cell_fertility);
    this.overdueColor = getResources().getColor(R.color.home_bar_cell_overdue);
    this.textColor = getResources().getColor(R.color.home_bar_cell_text);
  }

  private void computeGeometry()
  {
    this.margin = (int)getResources().getDimension(R.dimen.home_bar_margin);
    this.gap = 2;
    // Integer division leaves spare pixels: width 480, margin 10 and 28 cells give (480 - 20 - 54)
    // / 28 = 14 px per cell with 14 px over.
    this.cellWidth = (getWidth() - this.margin * 2 - this.gap * (this.cellCount - 1)) / this.cellCount;
    this.barHeight = (int)getResources().getDimension(R.dimen.home_bar_height);
    // Half the leftover is added to the margin to centre the bar, 10 + 7 = 17 here.
    this.startX = this.margin + (getWidth() - this.margin * 2 - cellWidth * this.cellCount - this.gap * (this.cellCount - 1)) / 2;
    // Puts the bar's centre at two thirds of the view height.
    this.startY = (int)(getHeight() / 1.5 - this.barHeight / 2);
  }
  
  /**
   * Needs computeGeometry first for startX, startY, cellWidth and barHeight.
   */
  private void createCells()
  {
    Rect r = new Rect(this.startX, this.startY, this.startX + this.cellWidth, this.startY + this.barHeight);
    CalendarGrid grid = new CalendarGrid(cycleLength, Global.getPeriodLength());
    int state;
    
    for (int i = 0; i < this.cellCount; i++) {
      // States read by onDraw: 0 period, 1 fertility (a fertile day), 2 overdue (beyond the
      // grid).
      if (i < grid.getSize()) {
        state = (grid.getDay(i).isFertileDay) ? 1 : 0;
      } else {
        state = 2; // overdue
      }
      // Each cell gets a copy because r is shifted in place; sharing r would give every cell the
      // last position.
      this.cells[i] = new BarCell(this, new Rect(r), state);
      r.offset(this.cellWidth + this.gap, 0);
    }
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    
    // draw cells
    Paint paint = new Paint();
    
    for (int i = 0; i < this.cellCount; i++) {
      switch (this.cells[i].state)
      {
        case 1:
          paint.setColor(this.fertilityColor);
          break;
          
        case 2:
          paint.setColor(this.overdueColor);
          break;
          
        case 0:
        default:
          paint.setColor(this.periodColor);
          break;
      }
      canvas.drawRect(this.cells[i].bounds, paint);
    }
    
    // draw arrow and text
    if (this.currentDay > 0 && this.currentDay <= this.cellCount)
    {
      Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.home_bar_arrow);
      int arrowTop = this.cells[this.currentDay - 1].bounds.top - arrow.getHeight() - 1;
      // Centres the arrow on the cell, 1 px above it: a 20 px arrow over a 14 px cell starts 3 px
      // left of the cell.
      int arrowLeft = this.cells[this.currentDay - 1].bounds.left - (arrow.getWidth() - this.cells[this.currentDay - 1].bounds.width())/2;
      canvas.drawBitmap(arrow, new Rect(0, 0, arrow.getWidth(), arrow.getHeight()), new Rect(arrowLeft, arrowTop, arrow.getWidth() + arrowLeft, arrow.getHeight() + arrowTop), null);
      
      int textSize = (int)getResources().getDimension(R.dimen.home_bar_text_size);
      String text = Integer.toString(this.currentDay);
      Rect textBounds = new Rect();
      Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

      textPaint.setTextSize(textSize);
      textPaint.setColor(this.textColor);
      
      
      textPaint.getTextBounds(text, 0, text.length(), textBounds);
      int textWidth = (int) textPaint.measureText(text);

      // The number is centred the same way, its baseline a quarter of the text height above the
      // arrow.
      canvas.drawText(text, this.cells[this.currentDay - 1].bounds.left - (textWidth - this.cells[this.currentDay - 1].bounds.width())/2, this.cells[this.currentDay - 1].bounds.top - arrow.getHeight() - textBounds.height()/4, textPaint);
    }
  }
  
  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // Rebuilt on every layout so the bar follows size changes.
    computeGeometry();
    createCells();
    
    super.onLayout(changed, l, t, r, b);
  }
}
