/*
 * Draws a chart across the whole view and pans it as a finger drags. Every touch event stores its
 * position in oldX and oldY. A move event first passes the previous and current positions to a
 * PanHandler built over the same chart, then asks for a redraw. The redraw calls the chart's draw
 * with the view's full size and one shared Paint.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.chart.charts.Chart;
import app.chart.render.PanHandler;

/**
 * Shows a chart over the whole view, and pans it as a finger drags across it.
 */
public class ChartView extends View {
    private Chart chart;
    private PanHandler panHandler;
    private Paint paint = new Paint();
    /**
     * The last touch position seen, of any action. A move pans from here to the new position.
     */
    private float oldX;
    private float oldY;

    public ChartView(Context context, Chart chart) {
        super(context);
        this.chart = chart;
        panHandler = new PanHandler(chart);
    }

    public Chart getChart() {
        return chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moves pan. Down and up events just update the stored position.
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            panHandler.pan(oldX, oldY, event.getX(), event.getY());
            invalidate();
        }
        // This is updated after every action, down included, so the first move of a new drag
        // starts from where the finger landed and not from where the last drag ended.
        oldX = event.getX();
        oldY = event.getY();
        return true;
    }
}
