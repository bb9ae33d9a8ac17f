package app.chart.render;

import app.chart.charts.Chart;
import app.chart.charts.RoundChart;
import app.chart.charts.XYChart;
import app.chart.renderer.ChartRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is an implementation for the zoom handler controls.  It contains the functionality 
 * that lets users zoom in or out, and set a scale by which to do that.
 */
public class ZoomHandler extends ChartBase {

    private boolean zoomIn;
    private boolean clampedX = false;
    private boolean clampedY = false;
    /**
     * Zooming in divides an XY span by scale and zooming out multiplies it. For round charts the
     * chart scale is multiplied on zoom in and divided on zoom out.
     */
    private float scale;
    private List zoomListeners = new ArrayList();
    
    /**
     * Creates a new instance of <code>ZoomHandler</code>.
     * 
     * @param chart The <code>Chart</code> that this is wrapping.
     * @param zoomIn Whether this is a zoom in control.
     * @param scale The factor by which to zoom.
     */
    public ZoomHandler(Chart chart, boolean zoomIn, float scale) {
        super(chart);
        this.zoomIn = zoomIn;
        setScale(scale);
    }
    
    /**
     * Notifies all listeners of this ZoomHandler.  This is done by calling 
     * <code>zoomApplied</code> on each one.
     */
    private synchronized void notifyScale(ZoomEvent evt) {
        Iterator iterator = zoomListeners.iterator();
        while(iterator.hasNext()) {
            ((ZoomListener)iterator.next()).zoomApplied(evt);
        }
    }

    /**
     * Notifies all listeners without a zoom event.
     */
    public synchronized void fireListeners() {
        Iterator iterator = zoomListeners.iterator();
        while(iterator.hasNext()) {
            ((ZoomListener)iterator.next()).zoomReset();
        }        
    }

    /**
     * Sets the amount by which to scale the zoom.
     * 
     * @param scale The factor by which to scale the zooming.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Zooms the current <code>Chart</code>.
     * 
     * @param zoomY Passing 0 zooms the XY axes; passing 1 zooms the 
     *              X axis only; passing 2 zooms the Y axis only.
     */
    public void zoom(int zoomY) {
        if(model instanceof XYChart) {
            int seriesNum = renderer.getScalesCount();
            for(int series = 0; series < seriesNum; series++) {
                double[] dist = getBounds(series);
                syncBounds(dist, series);
                double[] pos = renderer.getZoomLimits();
                // create new left, right, bottom, and top values
                double centerX = (dist[0] + dist[1]) / 2;
                double centerY = (dist[2] + dist[3]) / 2;
                double deltaX = dist[1] - dist[0];
                double deltaY = dist[3] - dist[2];
                double left = centerX - (deltaX / 2);
                double right = centerX + (deltaX / 2);
                double bottom = centerY - (deltaY / 2);
                double top = centerY + (deltaY / 2);
                // Clamp flags come from scale 0 alone and are reused for every other scale.
                // Touching a zoom limit counts as clamped.
                if(series == 0) { // updates clamp
                    clampedX = pos != null && (left <= pos[0] || right >= pos[1]) ? true : false;
                    clampedY = pos != null && (bottom <= pos[2] || top >= pos[3]) ? true : false;
                }
    
                if(zoomIn) {
                    // when clamped, a scale smaller than 1 is not applied
                    if(renderer.isZoomXEnabled() && ((zoomY == 1 || zoomY == 0) && (!clampedX || !(scale < 1)))) {
                        deltaX /= scale;
                    }
                    
                    if(renderer.isZoomYEnabled() && ((zoomY == 2 || zoomY == 0) && (!clampedY || !(scale < 1)))) {
                        deltaY /= scale;
                    }
                    // do not zoom out beyond current bounds
                } else {
                    // Once clamped, zooming out is skipped entirely, so the span never grows past
                    // a limit it already touches.
                    if(renderer.isZoomXEnabled() && ((zoomY == 1 || zoomY == 0) && !clampedX)) {
                        deltaX *= scale;
                    }
                    if(renderer.isZoomYEnabled() && ((zoomY == 2 || zoomY == 0) && !clampedY)) {
                        deltaY *= scale;
                    }
                }
                
                // Bounds are rewritten around the same center even when delta is unchanged.
                if(renderer.isZoomXEnabled() && (zoomY == 1 || zoomY == 0)) {
                    setBounds(centerX - (deltaX / 2), centerX + (deltaX / 2), series);
                }
                
                if(renderer.isZoomYEnabled() && (zoomY == 2 || zoomY == 0)) {
                    setSecondaryBounds(centerY - (deltaY / 2), centerY + (deltaY / 2), series);
                }
            }
        } else {
            ChartRenderer chartRenderer = ((RoundChart)model).getRenderer();
            if(zoomIn) {
                chartRenderer.setScale(chartRenderer.getScale() * scale);
            } else {
                chartRenderer.setScale(chartRenderer.getScale() / scale);
            }
        }
        
        // Fired for both chart types, even when zoomY is not 0, 1 or 2 and nothing changed.
        notifyScale(new ZoomEvent(zoomIn, this.scale));
    }
}
