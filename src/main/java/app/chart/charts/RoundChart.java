/*
 * Holds the integer centre that panning moves, and a ChartRenderer whose scale zooming changes.
 * The protected renderer is never assigned in this class, so getRenderer returns only what a
 * subclass stores there, or null.
 */
package app.chart.charts;

import app.chart.renderer.ChartRenderer;

/**
 * A chart drawn around a centre, which panning moves. Zooming changes its renderer's scale.
 */
public abstract class RoundChart extends Chart {
    protected ChartRenderer renderer;
    private int centerX;
    private int centerY;

    public ChartRenderer getRenderer() {
        return renderer;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }
}
