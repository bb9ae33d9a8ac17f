/*
 * An immutable value with public final fields, carrying the direction and factor of one zoom to
 * ZoomListener.zoomApplied.
 */
package app.chart.render;

/**
 * One zoom: in or out, by the factor scale.
 */
public class ZoomEvent {
    public final boolean zoomIn;
    public final float scale;

    public ZoomEvent(boolean zoomIn, float scale) {
        this.zoomIn = zoomIn;
        this.scale = scale;
    }
}
