/*
 * Lays out an XY plot inside the renderer's margins and paints it in fixed layers: margin fill,
 * optional background, Y labels with horizontal grid lines, rotated X labels with vertical grid
 * lines, the series clipped to the plot area, and finally the two axes on top. draw stores the
 * plot rectangle and each scale's range in fields, so toRealPoint and getCalcRange answer for the
 * most recent draw. A scale's range starts from the data's bounds, and any limit set on the
 * renderer overrides it. toScreenX and toScreenY then map data linearly into that rectangle.
 * Series, types and series renderers are paired by index.
 */
package app.chart.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import app.chart.model.XYDataset;
import app.chart.model.XYSeries;
import app.chart.renderer.SeriesRenderer;
import app.chart.renderer.XYRenderer;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Draws each series of the dataset as its type says, "Bar" or "Line", inside the renderer's
 * margins, with the renderer's labels, grid and axes. The axis limits come from the renderer and,
 * where it has none, from the data.
 */
public class XYChart extends Chart {
    private XYDataset dataset;
    private XYRenderer renderer;
    /**
     * types[i] belongs to dataset series i. Only the exact string "Bar" draws bars. Anything else,
     * null included, draws a line.
     */
    private String[] types;
    /** The range of each scale drawn last, {minX, maxX, minY, maxY}; null before the first draw. */
    private double[][] calcRange;
    // the plot area of the last draw
    private int left;
    private int top;
    private int right;
    private int bottom;

    public XYChart(XYDataset dataset, XYRenderer renderer, String[] types) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.types = types;
        // One slot per renderer scale, fixed at construction. Every slot stays null until draw
        // fills it.
        calcRange = new double[renderer.getScalesCount()][];
    }

    public XYDataset getDataset() {
        return dataset;
    }

    public XYRenderer getRenderer() {
        return renderer;
    }

    public double[] getCalcRange(int scale) {
        return calcRange[scale];
    }

    /**
     * This library draws the X axis across, never down the screen.
     */
    public boolean isVertical(XYRenderer renderer) {
        return false;
    }

    /**
     * The renderer's limits of the scale, with the data's bounds for those it has not set.
     */
    private double[] range(int scale) {
        // The extremes start inverted, so the first matching series sets each bound. If no series
        // uses the scale and no limit is set, the sentinels stay as they are.
        double[] range = new double[] {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        XYSeries[] series = dataset.getSeries();
        for(int i = 0; i < series.length; i++) {
            if(series[i].getScaleNumber() == scale) {
                range[0] = Math.min(range[0], series[i].getMinX());
                range[1] = Math.max(range[1], series[i].getMaxX());
                range[2] = Math.min(range[2], series[i].getMinY());
                range[3] = Math.max(range[3], series[i].getMaxY());
            }
        }
        // Limits set on the renderer override the data's bounds one at a time. For example, data x
        // in 2..8 with only max X set to 10 gives {2, 10, ...}.
        if(renderer.isMinXSet(scale)) {
            range[0] = renderer.getXAxisMin(scale);
        }
        if(renderer.isMaxXSet(scale)) {
            range[1] = renderer.getXAxisMax(scale);
        }
        if(renderer.isMinYSet(scale)) {
            range[2] = renderer.getYAxisMin(scale);
        }
        if(renderer.isMaxYSet(scale)) {
            range[3] = renderer.getYAxisMax(scale);
        }
        return range;
    }

    /**
     * Turns a screen point of the last drawn plot area into data units of the scale.
     */
    public double[] toRealPoint(float x, float y, int scale) {
        double[] range = range(scale);
        // This is the inverse of toScreenX and toScreenY, using the last drawn rectangle. With
        // left 30, right 330 and x range 0..10, screen x 180 gives 0 + 150 * 10 / 300 = 5. Y is
        // flipped because screen y grows downwards.
        return new double[] {range[0] + (x - left) * (range[1] - range[0]) / (right - left),
                range[3] - (y - top) * (range[3] - range[2]) / (bottom - top)};
    }

    private float toScreenX(double x, double[] range) {
        // Linear map from data x to pixels. With left 30, right 330 and range 0..10, x = 5 gives
        // 30 + 5 * 300 / 10 = 180.
        return (float)(left + (x - range[0]) * (right - left) / (range[1] - range[0]));
    }

    private float toScreenY(double y, double[] range) {
        // Measured up from bottom, because screen y grows downwards. With top 20, bottom 220 and y
        // range 0..100, y = 25 gives 220 - 25 * 200 / 100 = 170.
        return (float)(bottom - (y - range[2]) * (bottom - top) / (range[3] - range[2]));
    }

    /**
     * The text labels that fall inside [min, max], or where there are none, count numeric labels
     * spread evenly over it.
     */
    private Map labels(Map textLabels, int count, double min, double max) {
        Map result = new TreeMap();
        Iterator iterator = textLabels.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry label = (Map.Entry)iterator.next();
            double value = ((Double)label.getKey()).doubleValue();
            if(value >= min && value <= max) {
                result.put(label.getKey(), label.getValue());
            }
        }
        // Numeric labels are added only when the axis has no text labels at all. Text labels
        // outside [min, max] still suppress them, even if none of them are shown.
        for(int i = 0; textLabels.isEmpty() && i < count; i++) {
            // count == 1 is special-cased to avoid dividing by zero in count - 1. With count 5
            // over 0..100, the labels are 0, 25, 50, 75 and 100.
            double value = count == 1 ? min : min + i * (max - min) / (count - 1);
            result.put(Double.valueOf(value), format(value));
        }
        return result;
    }

    private static String format(double value) {
        // Whole numbers lose the ".0": 3.0 shows as "3", while 2.5 stays "2.5".
        return value == Math.rint(value) ? Long.toString((long)value) : Double.toString(value);
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] margins = renderer.getMargins();
        // Margins are read as {top, left, bottom, right}. The defaults {20, 30, 10, 20} on a 400 x
        // 300 view at (0, 0) give a plot from (30, 20) to (380, 290).
        left = x + margins[1];
        top = y + margins[0];
        right = x + width - margins[3];
        bottom = y + height - margins[2];
        // Ranges are recomputed on every draw, so renderer limits changed since the last draw take
        // effect now, and getCalcRange reflects them.
        for(int i = 0; i < calcRange.length; i++) {
            calcRange[i] = range(i);
        }
        // Labels and grid use scale 0 only, even when series are drawn against other scales.
        double[] range = calcRange[0];

        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        // The whole area, margins included, is filled first, so the optional background paints
        // over its plot part and everything else paints on top.
        canvas.drawRect(x, y, x + width, y + height, paint);
        if(renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        float textSize = renderer.getLabelsTextSize();
        paint.setTextSize(textSize);
        paint.setStrokeWidth(1);
        // Y labels left of the plot, with a grid line across at each
        paint.setTextAlign(renderer.getYLabelsAlign());
        Iterator iterator = labels(renderer.getYTextLabels(), renderer.getYLabels(), range[2], range[3]).entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry label = (Map.Entry)iterator.next();
            float sy = toScreenY(((Double)label.getKey()).doubleValue(), range);
            if(renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(left, sy, right, sy, paint);
            }
            paint.setColor(renderer.getYLabelsColor(0));
            // The label ends textSize / 3 left of the plot. Its baseline sits textSize / 3 below
            // the grid line, which roughly centres the text on it.
            canvas.drawText((String)label.getValue(), left - textSize / 3, sy + textSize / 3, paint);
        }
        // X labels under the plot, turned by the labels angle, with a grid line up at each
        paint.setTextAlign(renderer.getXLabelsAlign());
        iterator = labels(renderer.getXTextLabels(), renderer.getXLabels(), range[0], range[1]).entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry label = (Map.Entry)iterator.next();
            float sx = toScreenX(((Double)label.getKey()).doubleValue(), range);
            if(renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(sx, top, sx, bottom, paint);
            }
            paint.setColor(renderer.getXLabelsColor());
            canvas.save();
            // The pivot is the label's own position, and save/restore keeps the rotation from
            // affecting later labels, series or axes.
            canvas.rotate(renderer.getXLabelsAngle(), sx, bottom + textSize);
            canvas.drawText((String)label.getValue(), sx, bottom + textSize + textSize / 3, paint);
            canvas.restore();
        }

        canvas.save();
        // Series are clipped to the plot, so points outside the range cannot paint over the
        // margins or labels.
        canvas.clipRect(left, top, right, bottom);
        XYSeries[] series = dataset.getSeries();
        for(int i = 0; i < series.length; i++) {
            // Each series maps through the range of its own scale, not scale 0's.
            double[] scaleRange = calcRange[series[i].getScaleNumber()];
            // Series renderers are fetched by the same index i, so the renderer needs at least as
            // many of them as there are series.
            if("Bar".equals(types[i])) {
                drawBars(canvas, series[i], renderer.getSeriesRendererAt(i), scaleRange, paint);
            } else {
                drawLine(canvas, series[i], renderer.getSeriesRendererAt(i), scaleRange, paint);
            }
        }
        canvas.restore();

        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
    }

    /**
     * One bar a point, up from zero or the bottom of the plot, narrowed by the bar spacing, with
     * its value above it where the series shows values.
     */
    private void drawBars(Canvas canvas, XYSeries series, SeriesRenderer seriesRenderer, double[] range, Paint paint) {
        // Pixels per data unit, halved and narrowed by spacing. Plot width 300 over x 0..10 gives
        // 30 px per unit. With spacing 0.5 that is 30 / (2 * 1.5) = 10, so the bar is 20 px wide
        // and leaves a 10 px gap.
        float halfWidth = (float)((right - left) / (range[1] - range[0]) / (2 * (1 + renderer.getBarSpacing())));
        // Bars grow from the zero line when zero is in range. With y range 10..50, max(10, 0) =
        // 10, so they grow from the plot's bottom instead.
        float base = toScreenY(Math.max(range[2], 0), range);
        paint.setStyle(Style.FILL);
        paint.setTextSize(seriesRenderer.getChartValuesTextSize());
        paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
        for(int i = 0; i < series.getItemCount(); i++) {
            float sx = toScreenX(series.getX(i), range);
            float sy = toScreenY(series.getY(i), range);
            paint.setColor(seriesRenderer.getColor());
            // The min/max pair lets negative values draw downwards from the base as valid
            // rectangles.
            canvas.drawRect(sx - halfWidth, Math.min(sy, base), sx + halfWidth, Math.max(sy, base), paint);
            if(seriesRenderer.isDisplayChartValues()) {
                // The text baseline is 4 px above the point's y. The paint still holds the series
                // colour set just above.
                canvas.drawText(format(series.getY(i)), sx, sy - 4, paint);
            }
        }
    }

    /**
     * A line through the points, with the series' marker at each.
     */
    private void drawLine(Canvas canvas, XYSeries series, SeriesRenderer seriesRenderer, double[] range, Paint paint) {
        paint.setColor(seriesRenderer.getColor());
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        // Consecutive points are joined in stored order. A series with one point gets no segment,
        // only its marker.
        for(int i = 1; i < series.getItemCount(); i++) {
            canvas.drawLine(toScreenX(series.getX(i - 1), range), toScreenY(series.getY(i - 1), range),
                    toScreenX(series.getX(i), range), toScreenY(series.getY(i), range), paint);
        }
        if(seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
            // Circles are drawn after all the segments, so markers sit on top of the line.
            paint.setStyle(seriesRenderer.isFillPoints() ? Style.FILL : Style.STROKE);
            for(int i = 0; i < series.getItemCount(); i++) {
                canvas.drawCircle(toScreenX(series.getX(i), range), toScreenY(series.getY(i), range), renderer.getPointSize(), paint);
            }
        }
        // Style and stroke width are reset because the paint is shared, and later series and the
        // axes expect a fill style and a width of 1.
        paint.setStyle(Style.FILL);
        paint.setStrokeWidth(1);
    }
}
