/*
 * Holds every setting that XYChart reads, plus the axis limits of each scale. Each limit array has
 * one slot, so there is exactly one scale. An unset limit holds Double.MAX_VALUE for a minimum or
 * -Double.MAX_VALUE for a maximum, and the isXxxSet checks compare against that value. Each axis
 * setter copies its value into initialRange only while that limit is still unset, which is why the
 * check must come before the assignment. Most other members are plain getters and setters.
 */
package app.chart.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How an XY chart is drawn: colours, margins, labels, grid, the series renderers, and for each
 * scale the axis limits. A limit that was never set reads as unset and the chart takes it from
 * the data. The first value given to each limit is kept as the scale's initial range.
 */
public class XYRenderer extends ChartRenderer {
    private float pointSize = 3;
    private float labelsTextSize = 10;
    private int axesColor = Color.LTGRAY;
    /**
     * Read as {top, left, bottom, right}. Left gets the most room, for the Y labels drawn to the
     * left of the plot.
     */
    private int[] margins = new int[] {20, 30, 10, 20};
    /**
     * While this is false, backgroundColor is never painted.
     */
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.BLACK;
    /**
     * XYChart fills the whole chart area with this colour first, so by default whatever lies
     * behind the view shows through the margins.
     */
    private int marginsColor = Color.TRANSPARENT;
    private boolean showGrid;
    private int gridColor = Color.DKGRAY;
    /** The chart draws no legend, whatever this says. */
    private boolean showLegend = true;
    private int xLabels = 5;
    private int yLabels = 5;
    private int xLabelsColor = Color.LTGRAY;
    /**
     * One colour per scale, so its length matches the one scale that the limit arrays have.
     */
    private int[] yLabelsColor = new int[] {Color.LTGRAY};
    private Align xLabelsAlign = Align.CENTER;
    private Align yLabelsAlign = Align.CENTER;
    /**
     * Degrees passed to Canvas.rotate around each X label. 0 draws the labels level.
     */
    private float xLabelsAngle;
    /**
     * TreeMaps keyed by Double make the labels iterate in ascending value. Adding the same value
     * twice replaces its text.
     */
    private Map xTextLabels = new TreeMap();
    private Map yTextLabels = new TreeMap();
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private double[] panLimits;
    /** No zoom limits are set in this app, so zooming is bounded by nothing. */
    private double[] zoomLimits;
    /**
     * 0 makes neighbouring bars one full data unit wide, so bars at unit steps touch.
     */
    private double barSpacing;
    /**
     * Index i styles dataset series i.
     */
    private List seriesRenderers = new ArrayList();

    // One scale; unset limits hold the value that no real limit has.
    private double[] minX = new double[] {Double.MAX_VALUE};
    private double[] maxX = new double[] {-Double.MAX_VALUE};
    private double[] minY = new double[] {Double.MAX_VALUE};
    private double[] maxY = new double[] {-Double.MAX_VALUE};
    /**
     * One {minX, maxX, minY, maxY} row per scale, starting with the same unset values as the
     * limits.
     */
    private double[][] initialRange = new double[][] {{Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE}};

    public int getScalesCount() {
        return minX.length;
    }

    public double getXAxisMin(int scale) {
        return minX[scale];
    }

    public void setXAxisMin(double min) {
        setXAxisMin(min, 0);
    }

    public void setXAxisMin(double min, int scale) {
        if(!isMinXSet(scale)) {
            // Because this runs before the assignment below, only the first value is recorded.
            // setXAxisMin(0) then setXAxisMin(5) leaves the initial value 0 and the limit 5.
            initialRange[scale][0] = min;
        }
        minX[scale] = min;
    }

    public boolean isMinXSet(int scale) {
        // A limit set to exactly Double.MAX_VALUE therefore reads as unset.
        return minX[scale] != Double.MAX_VALUE;
    }

    public double getXAxisMax(int scale) {
        return maxX[scale];
    }

    public void setXAxisMax(double max) {
        setXAxisMax(max, 0);
    }

    public void setXAxisMax(double max, int scale) {
        if(!isMaxXSet(scale)) {
            initialRange[scale][1] = max;
        }
        maxX[scale] = max;
    }

    public boolean isMaxXSet(int scale) {
        return maxX[scale] != -Double.MAX_VALUE;
    }

    public double getYAxisMin(int scale) {
        return minY[scale];
    }

    public void setYAxisMin(double min) {
        setYAxisMin(min, 0);
    }

    public void setYAxisMin(double min, int scale) {
        if(!isMinYSet(scale)) {
            initialRange[scale][2] = min;
        }
        minY[scale] = min;
    }

    public boolean isMinYSet(int scale) {
        return minY[scale] != Double.MAX_VALUE;
    }

    public double getYAxisMax(int scale) {
        return maxY[scale];
    }

    public void setYAxisMax(double max) {
        setYAxisMax(max, 0);
    }

    public void setYAxisMax(double max, int scale) {
        if(!isMaxYSet(scale)) {
            initialRange[scale][3] = max;
        }
        maxY[scale] = max;
    }

    public boolean isMaxYSet(int scale) {
        return maxY[scale] != -Double.MAX_VALUE;
    }

    /**
     * The range layout is {minX, maxX, minY, maxY}.
     */
    public void setRange(double[] range, int scale) {
        // Goes through the four setters, so the first setRange on a scale also fills its whole
        // initial range.
        setXAxisMin(range[0], scale);
        setXAxisMax(range[1], scale);
        setYAxisMin(range[2], scale);
        setYAxisMax(range[3], scale);
    }

    /**
     * True when all four limits of the scale have been given.
     */
    public boolean hasInitialRange(int scale) {
        double[] range = initialRange[scale];
        // All four limits must be set. After only setXAxisMin and setXAxisMax, this returns false.
        return range[0] != Double.MAX_VALUE && range[1] != -Double.MAX_VALUE
                && range[2] != Double.MAX_VALUE && range[3] != -Double.MAX_VALUE;
    }

    public boolean hasInitialRange() {
        // True as soon as any one scale has a complete initial range.
        for(int i = 0; i < getScalesCount(); i++) {
            if(hasInitialRange(i)) {
                return true;
            }
        }
        return false;
    }

    public double[] getInitialRange(int scale) {
        // Returns a copy, so callers cannot change the stored initial range.
        return initialRange[scale].clone();
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float labelsTextSize) {
        this.labelsTextSize = labelsTextSize;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int axesColor) {
        this.axesColor = axesColor;
    }

    /**
     * Colours the X and Y labels of every scale; setXLabelsColor and setYLabelsColor change them
     * afterwards.
     */
    public void setLabelsColor(int color) {
        xLabelsColor = color;
        // Every scale's Y label colour gets the same value.
        for(int i = 0; i < yLabelsColor.length; i++) {
            yLabelsColor[i] = color;
        }
    }

    /**
     * {top, left, bottom, right}
     */
    public int[] getMargins() {
        // This returns the stored array itself, and setMargins keeps the array it is given, so
        // later changes to either array show up on the next draw.
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean applyBackgroundColor) {
        this.applyBackgroundColor = applyBackgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int marginsColor) {
        this.marginsColor = marginsColor;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    /**
     * How many numeric labels the X axis gets where it has no text labels; 0 for none.
     */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int xLabelsColor) {
        this.xLabelsColor = xLabelsColor;
    }

    public int getYLabelsColor(int scale) {
        return yLabelsColor[scale];
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor[scale] = color;
    }

    public Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Align xLabelsAlign) {
        this.xLabelsAlign = xLabelsAlign;
    }

    public Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Align yLabelsAlign) {
        this.yLabelsAlign = yLabelsAlign;
    }

    public float getXLabelsAngle() {
        return xLabelsAngle;
    }

    public void setXLabelsAngle(float xLabelsAngle) {
        this.xLabelsAngle = xLabelsAngle;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(Double.valueOf(x), text);
    }

    /**
     * Text labels by their value, in ascending order.
     */
    public Map getXTextLabels() {
        return xTextLabels;
    }

    public void addYTextLabel(double y, String text) {
        yTextLabels.put(Double.valueOf(y), text);
    }

    public Map getYTextLabels() {
        return yTextLabels;
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    public boolean isPanYEnabled() {
        return panYEnabled;
    }

    public void setPanEnabled(boolean enabled) {
        // Sets both axes to the same value.
        setPanEnabled(enabled, enabled);
    }

    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    /**
     * {minX, maxX, minY, maxY}, or null for no limits.
     */
    public double[] getPanLimits() {
        return panLimits;
    }

    public void setPanLimits(double[] panLimits) {
        this.panLimits = panLimits;
    }

    public boolean isZoomXEnabled() {
        return zoomXEnabled;
    }

    public boolean isZoomYEnabled() {
        return zoomYEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomXEnabled = enabled;
        zoomYEnabled = enabled;
    }

    public double[] getZoomLimits() {
        return zoomLimits;
    }

    /**
     * The gap between bars, as a part of a bar's width.
     */
    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double barSpacing) {
        this.barSpacing = barSpacing;
    }

    public void addSeriesRenderer(int index, SeriesRenderer renderer) {
        seriesRenderers.add(index, renderer);
    }

    public void addSeriesRenderer(SeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public SeriesRenderer getSeriesRendererAt(int index) {
        // Goes through List.get, so an index past the last renderer throws
        // IndexOutOfBoundsException.
        return (SeriesRenderer)seriesRenderers.get(index);
    }
}
