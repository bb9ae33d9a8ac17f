/*
 * Per-series drawing settings read by XYChart. Colour and line width style lines and bars, the
 * point style and fill choose the markers, and the value text size and alignment style the numbers
 * above bars. The setters store whatever they get, without checks.
 */
package app.chart.renderer;

import android.graphics.Paint.Align;

import app.chart.charts.PointStyle;

/**
 * How one series is drawn: its colour, the line and its point markers, and the values shown at
 * its points.
 */
public class SeriesRenderer {
    /**
     * Defaults to 0, which as an ARGB colour is fully transparent, so a series whose colour is
     * never set draws nothing visible.
     */
    private int color;
    /**
     * Null by default. drawLine draws markers only for CIRCLE, so a series with no style gets a
     * bare line.
     */
    private PointStyle pointStyle;
    private float lineWidth = 1;
    /**
     * Chooses Style.FILL over Style.STROKE for circle markers.
     */
    private boolean fillPoints;
    /**
     * Only drawBars reads this, so line series never show their values.
     */
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;
    /**
     * Aligns the value text against the bar's centre x.
     */
    private Align chartValuesTextAlign = Align.CENTER;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float chartValuesTextSize) {
        this.chartValuesTextSize = chartValuesTextSize;
    }

    public Align getChartValuesTextAlign() {
        return chartValuesTextAlign;
    }

    public void setChartValuesTextAlign(Align chartValuesTextAlign) {
        this.chartValuesTextAlign = chartValuesTextAlign;
    }
}
