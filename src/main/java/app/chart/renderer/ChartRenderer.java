/*
 * Holds the current scale, which starts at 1, and the original scale of 1. Only the current scale
 * has a setter, so getOriginalScale always returns 1.
 */
package app.chart.renderer;

/**
 * What every chart's renderer has: the scale that zooming changes, and the one it started with.
 */
public class ChartRenderer {
    private float originalScale = 1;
    private float scale = originalScale;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getOriginalScale() {
        return originalScale;
    }
}
