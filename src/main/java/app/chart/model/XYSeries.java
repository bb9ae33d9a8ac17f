/*
 * Stores the x and y values as parallel lists and updates running bounds on every add, so reading
 * the bounds needs no scan of the data. The scale number starts at 0 and nothing here changes it.
 */
package app.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of (x, y) values, drawn against one scale of the renderer.
 */
public class XYSeries {
    private String title;
    private int scaleNumber = 0;
    private List x = new ArrayList();
    private List y = new ArrayList();
    /**
     * The bounds start at opposite extremes so the first add sets all four. An empty series
     * reports minX above maxX.
     */
    private double minX = Double.MAX_VALUE;
    private double maxX = -Double.MAX_VALUE;
    private double minY = Double.MAX_VALUE;
    private double maxY = -Double.MAX_VALUE;

    public XYSeries(String title) {
        this.title = title;
    }

    /**
     * Points keep insertion order and are never sorted. drawLine joins them in exactly this order.
     */
    public void add(double x, double y) {
        this.x.add(Double.valueOf(x));
        this.y.add(Double.valueOf(y));
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
    }

    public int getItemCount() {
        return x.size();
    }

    public double getX(int index) {
        return ((Double)x.get(index)).doubleValue();
    }

    public double getY(int index) {
        return ((Double)y.get(index)).doubleValue();
    }

    public int getScaleNumber() {
        return scaleNumber;
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }
}
