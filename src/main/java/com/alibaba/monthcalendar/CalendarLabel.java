/*
 * Draws a text label centered in a rectangle with a one-pixel white shadow offset down and right.
 * Text size and main color come from Global.getCalendarInt.
 */
package com.alibaba.monthcalendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CalendarLabel {
	protected String text;
	protected Rect bounds = null;

	public CalendarLabel(String txt, Rect b) {
		this.bounds = b;
		this.text = txt;
	}

	protected void draw(Canvas canvas) {
		Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.SUBPIXEL_TEXT_FLAG);
		p2.setFakeBoldText(true);
		p2.setTextSize(Global.getCalendarInt(2));

		int wr_x = bounds.centerX()
				- (int) p2.measureText(String.valueOf(text)) / 2;
		// ascent is negative, so subtracting half of (ascent - descent) moves the baseline down to
		// center the glyphs vertically.
		int wr_y = bounds.centerY()
				- (int) (p2.ascent() - p2.descent()) / 2;

		p2.setColor(android.graphics.Color.WHITE);
		canvas.drawText(String.valueOf(text), wr_x + 1, wr_y + 1, p2);
		p2.setColor(Global.getCalendarInt(21));
		canvas.drawText(String.valueOf(text), wr_x, wr_y, p2);
	}
}
