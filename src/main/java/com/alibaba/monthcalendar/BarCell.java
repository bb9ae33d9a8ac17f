/*
 * Holds one HomeBarView cell: its screen rectangle and a state code that selects the fill colour.
 */
package com.alibaba.monthcalendar;

import android.graphics.Rect;

class BarCell {
  final HomeBarView owner;
  public Rect bounds;
  public int state;
  
  public BarCell(final HomeBarView owner, Rect bounds, int state)
  {
    this.owner = owner;
    this.bounds = bounds;
    this.state = state;
  }
}
