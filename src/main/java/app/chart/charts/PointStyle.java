/*
 * Marker shapes. XYChart.drawLine draws markers only for CIRCLE.
 */
package app.chart.charts;

/**
 * The marker drawn at each point of a line.
 */
public enum PointStyle {
    CIRCLE
}
