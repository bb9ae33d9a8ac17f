/*
 * Two callbacks: zoomApplied receives the zoom's details, and zoomReset carries none.
 */
package app.chart.render;

/**
 * Told by ZoomHandler after every zoom, and when the zoom is reset.
 */
public interface ZoomListener {
    void zoomApplied(ZoomEvent e);

    void zoomReset();
}
