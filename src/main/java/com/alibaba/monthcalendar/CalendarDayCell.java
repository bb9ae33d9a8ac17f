/*
 * Draws one day of a month grid onto a Canvas and hit-tests touch points against it. The cell
 * holds its date, an item count, a status, drawable resource ids and its screen bounds. draw
 * paints, in order, the background bitmap stretched over the bounds, the day number at the top
 * left, the count at the top right when positive, and up to three icons. Sizes, insets and colors
 * come from Global.getCalendarInt and bitmaps from Global.getBitmap. contains lets a caller find
 * which cell a touch point falls in.
 */
package com.alibaba.monthcalendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Date;

public class CalendarDayCell {
	protected Date date;
	protected int count;
	protected int backgroundRes;
	protected int topIconRes;
	protected int leftIconRes;
	protected int rightIconRes;
	protected Boolean flagged;
	/**
	 * Screen rectangle the cell occupies; both draw and contains dereference it, so it must be set
	 * before either is called.
	 */
	protected Rect bounds = null;

	/**
	 * Picks the day-number color in draw: 0 and 1 each have their own color, and any other value
	 * shares a third.
	 */
	protected int status = 0;

	/**
	 * Values are stored as given. A topIconRes, leftIconRes or rightIconRes of 0 means that icon
	 * is not drawn, but backgroundRes is drawn without such a check.
	 */
	public CalendarDayCell(Date date, int count, int status, Boolean flagged,
						   Rect b, int backgroundRes, int topIconRes, int leftIconRes,
						   int rightIconRes) {
		this.date = date;
		this.count = count;
		this.bounds = b;
		this.status = status;
		this.flagged = flagged;
		this.backgroundRes = backgroundRes;
		this.topIconRes = topIconRes;
		this.leftIconRes = leftIconRes;
		this.rightIconRes = rightIconRes;
	}

	public Date getDate() {
		return date;
	}

	protected void draw(Canvas canvas, int iconsize) {
		// The whole source bitmap is scaled into bounds, so the background stretches to the cell
		// size whatever its own size.
		canvas
				.drawBitmap(
						Global.getBitmap(backgroundRes),
						new Rect(
								0,
								0,
								Global.getBitmap(backgroundRes).getWidth(),
								Global.getBitmap(backgroundRes).getHeight()),
						new Rect(bounds.left, bounds.top, bounds.right,
								bounds.bottom), null);

		Rect dateBounds = new Rect();

		Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.SUBPIXEL_TEXT_FLAG);
		p2.setFakeBoldText(true);
		p2.setTextSize(Global.getCalendarInt(11));
		p2.getTextBounds(Integer.toString(date.getDate()), 0, Integer
				.toString(date.getDate()).length(), dateBounds);

		// The day number sits at the top left; adding dateBounds.height() moves from the top edge
		// down to the text baseline.
		int dstart_x = bounds.left + Global.getCalendarInt(14);
		int dstart_y = bounds.top + Global.getCalendarInt(13) + dateBounds.height();
		if (status == 0) {
			p2.setColor(Global.getCalendarInt(22));
		} else if (status == 1) {
			p2.setColor(Global.getCalendarInt(23));
		} else {
			p2.setColor(Global.getCalendarInt(24));
		}
		canvas.drawText(Integer.toString(date.getDate()), dstart_x, dstart_y, p2);

		// The count is skipped when zero or negative; it is right-aligned. For example, right 100,
		// an inset of 8 and text 12 wide start it at x 80.
		if (count > 0) {
			Rect countBounds = new Rect();

			p2.setFakeBoldText(true);
			p2.setTextSize(Global.getCalendarInt(12));
			p2.getTextBounds(Integer.toString(count), 0, Integer.toString(count)
					.length(), countBounds);

			int cstart_x = bounds.right - Global.getCalendarInt(14)
					- countBounds.width();
			int cstart_y = bounds.top + Global.getCalendarInt(13) + countBounds.height();

			p2.setColor(Global.getCalendarInt(25));

			canvas.drawText(Integer.toString(count), cstart_x, cstart_y, p2);
		}

		// Icons are laid out only if at least one of the three ids is non-zero. The layout depends
		// on whether the space below the day-number baseline is taller than the cell is wide.
		if (topIconRes != 0 || leftIconRes != 0 || rightIconRes != 0) {
			// Tall layout: the top icon is centered horizontally at the bottom, and side icons sit
			// between it and the date. Example: left 0, width 100, bottom 160, dstart_y 30 gives
			// 130 > 100.
			if (bounds.bottom - dstart_y > bounds.width()) {
				Rect topIconRect = new Rect();
				topIconRect.left = bounds.left + (bounds.width() - iconsize) / 2;
				// Shifted down by 10.5% of iconsize, so the icon runs past bounds.bottom. With
				// iconsize 40 the top is 160 - 40 + 4 = 124 and the bottom is 164.
				topIconRect.top = bounds.bottom - iconsize
						+ (int) (iconsize * 0.105);
				topIconRect.right = topIconRect.left + iconsize;
				topIconRect.bottom = topIconRect.top + iconsize;

				if (topIconRes != 0) {
					canvas
							.drawBitmap(
									Global.getBitmap(topIconRes),
									new Rect(
											0,
											0,
											Global.getBitmap(topIconRes)
													.getWidth(),
											Global.getBitmap(topIconRes)
													.getHeight()), topIconRect, null);
				}

				if (leftIconRes != 0 || rightIconRes != 0) {
					// Both side icons use this one size, the width of the left bitmap if present,
					// otherwise the right one, and are drawn square.
					int sideIconSize;
					if (leftIconRes != 0) {
						sideIconSize = Global.getBitmap(leftIconRes).getWidth();
					} else {
						sideIconSize = Global.getBitmap(rightIconRes).getWidth();
					}

					int i1 = bounds.left + bounds.width() / 4;
					int i2 = bounds.left + bounds.width() * 3 / 4;
					// Vertical center of the side icons: halfway between the baseline and the top
					// icon, lowered by half the date height. With date height 12, baseline 30 and
					// icon top 124: 6 + 30 + 47 = 83.
					int i3 = dateBounds.height() / 2 + dstart_y + (topIconRect.top - dstart_y)
							/ 2;

					if (leftIconRes != 0) {
						Rect sideIconRect = new Rect();
						sideIconRect.left = i1 - sideIconSize / 2;
						sideIconRect.top = i3 - sideIconSize / 2;
						sideIconRect.right = sideIconRect.left + sideIconSize;
						sideIconRect.bottom = sideIconRect.top + sideIconSize;

						canvas
								.drawBitmap(
										Global.getBitmap(leftIconRes),
										new Rect(
												0,
												0,
												Global
														.getBitmap(leftIconRes)
														.getWidth(),
												Global
														.getBitmap(leftIconRes)
														.getHeight()), sideIconRect,
										null);
					}

					if (rightIconRes != 0) {
						Rect sideIconRect = new Rect();
						sideIconRect.left = i2 - sideIconSize / 2;
						sideIconRect.top = i3 - sideIconSize / 2;
						sideIconRect.right = sideIconRect.left + sideIconSize;
						sideIconRect.bottom = sideIconRect.top + sideIconSize;

						canvas
								.drawBitmap(
										Global.getBitmap(rightIconRes),
										new Rect(
												0,
												0,
												Global
														.getBitmap(rightIconRes)
														.getWidth(),
												Global
														.getBitmap(rightIconRes)
														.getHeight()), sideIconRect,
										null);
					}
				}
			} else {
				// Short layout: i is the space below the baseline, and iconsize is clamped to it
				// so the top icon fits vertically.
				int i = bounds.bottom - dstart_y;
				if (iconsize > i) {
					iconsize = i;
				}

				Rect topIconRect = new Rect();

				// When side icons exist, the top icon starts 11% of iconsize left of the cell
				// edge, leaving room on its right for a column of side icons. Otherwise it is
				// centered.
				if (leftIconRes != 0 || rightIconRes != 0) {
					topIconRect.left = bounds.left
							- (int) (iconsize * 0.11);
					topIconRect.top = dstart_y + (i - iconsize) / 2;
					topIconRect.right = topIconRect.left + iconsize;
					topIconRect.bottom = topIconRect.top + iconsize;
				} else {
					topIconRect.left = bounds.left + (bounds.width() - iconsize) / 2;
					topIconRect.top = dstart_y + (i - iconsize) / 2;
					topIconRect.right = topIconRect.left + iconsize;
					topIconRect.bottom = topIconRect.top + iconsize;
				}

				if (topIconRes != 0) {
					canvas
							.drawBitmap(
									Global.getBitmap(topIconRes),
									new Rect(
											0,
											0,
											Global.getBitmap(topIconRes)
													.getWidth(),
											Global.getBitmap(topIconRes)
													.getHeight()), topIconRect, null);
				}

				if (leftIconRes != 0 || rightIconRes != 0) {
					int sideIconSize;
					if (leftIconRes != 0) {
						sideIconSize = Global.getBitmap(leftIconRes).getWidth();
					} else {
						sideIconSize = Global.getBitmap(rightIconRes).getWidth();
					}

					// i1 is the side column's center, halfway between the top icon's right edge
					// and the cell's right edge, less 11% of iconsize. The left icon centers a
					// quarter of the way down the top icon and the right icon three quarters.
					int i1 = topIconRect.right + (bounds.right - topIconRect.right) / 2
							- (int) (iconsize * 0.11);
					int i2 = topIconRect.top + iconsize / 4;
					int i3 = topIconRect.top + iconsize * 3 / 4;

					if (leftIconRes != 0) {
						Rect sideIconRect = new Rect();
						sideIconRect.left = i1 - sideIconSize / 2;
						sideIconRect.top = i2 - sideIconSize / 2;
						sideIconRect.right = sideIconRect.left + sideIconSize;
						sideIconRect.bottom = sideIconRect.top + sideIconSize;

						canvas
								.drawBitmap(
										Global.getBitmap(leftIconRes),
										new Rect(
												0,
												0,
												Global
														.getBitmap(leftIconRes)
														.getWidth(),
												Global
														.getBitmap(leftIconRes)
														.getHeight()), sideIconRect,
										null);
					}

					if (rightIconRes != 0) {
						Rect sideIconRect = new Rect();
						sideIconRect.left = i1 - sideIconSize / 2;
						sideIconRect.top = i3 - sideIconSize / 2;
						sideIconRect.right = sideIconRect.left + sideIconSize;
						sideIconRect.bottom = sideIconRect.top + sideIconSize;

						canvas
								.drawBitmap(
										Global.getBitmap(rightIconRes),
										new Rect(
												0,
												0,
												Global
														.getBitmap(rightIconRes)
														.getWidth(),
												Global
														.getBitmap(rightIconRes)
														.getHeight()), sideIconRect,
										null);
					}
				}
			}
		}
	}

	/**
	 * Inclusive of left and top and exclusive of right and bottom, as Rect.contains defines.
	 */
	public boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}
}
