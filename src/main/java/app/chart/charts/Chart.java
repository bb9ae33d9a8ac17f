/*
 * Base of every chart: a single abstract draw that paints into a given rectangle of a canvas with
 * a Paint the caller supplies and shares.
 */
package app.chart.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A chart that draws itself into the area (x, y, width, height) of a canvas.
 */
public abstract class Chart {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
