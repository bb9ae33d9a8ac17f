/*
 * A single callback with no arguments, so a listener learns that a pan happened but not by how
 * much.
 */
package app.chart.render;

/**
 * Told by PanHandler after every pan.
 */
public interface PanListener {
    void panApplied();
}
