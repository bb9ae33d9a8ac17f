/*
 * Pans a chart by the drag from (rx, ry) to (x, y). For XY charts it turns both screen points into
 * data coordinates for each scale and shifts that scale's axis ranges by the difference. Unless
 * the renderer's pan limits would be crossed, the shift is applied; lockX and lockY record a
 * blocked pan and are kept between calls. Round charts move their center by the pixel delta
 * instead. Registered listeners are told after each pan, except when it stops early.
 */
package app.chart.render;

import app.chart.charts.Chart;
import app.chart.charts.RoundChart;
import app.chart.charts.XYChart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PanHandler extends ChartBase {

    /**
     * Set when the last pan hit a limit; if both are set and a scale's range is empty, the next
     * pan stops at once.
     */
    private boolean lockY;
    private boolean lockX;
    private List listeners = new ArrayList();

    public PanHandler(Chart model) {
        super(model);
        lockX = false;
        lockY = false;
    }

    /**
     * Returns the width/height ratio of the displayed area.
     * 
     * @param bounds The bounds of the current displayed area.
     * @return The width/height ratio of the displayed area.
     */
    private double aspectRatio(double[] bounds) {
        double xLen = Math.abs(bounds[1] - bounds[0]);
        double yLen = Math.abs(bounds[3] - bounds[2]);
        // Width divided by height, so X 0..10 and Y 0..5 give 2; a zero height gives infinity, or
        // NaN if the width is zero too.
        return xLen / yLen;
    }

    /**
     * Notifies all listeners of this PanHandler.
     */
    private synchronized void notifyListeners() {
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()) {
            ((PanListener)iterator.next()).panApplied();
        }
    }

    public void pan(float rx, float ry, float x, float y) {
        if(model instanceof XYChart) {
            int seriesNum = renderer.getScalesCount();            
            // Limits are minX, maxX, minY, maxY; the checks below count as locks only when all
            // four are present.
            double[] mb = renderer.getPanLimits();
            
            boolean testBounds;
            if(mb != null && mb.length == 4) {
                testBounds = true;
            } else {
                testBounds = false;
            }

            XYChart chart = (XYChart)model;
            int series = 0;    
            // These flags are shared by all scales, so a limit that fails on one scale stays
            // failed for later scales unless it is reset below.
            boolean testx1 = true;
            boolean testx2 = true;
            boolean testy1 = true;
            boolean testy2 = true;
            double[] dist = null;
            double[] tb = null;

            for(series = 0; series < seriesNum; series++) {
                dist = getBounds(series);
                tb = chart.getCalcRange(series);
                
                // stop if both axes are locked and one of them has an empty range
                if(lockX && lockY && 
                        (((dist[0] == dist[1] && tb[0] == tb[1]) || (dist[2] == dist[3] && tb[2] == tb[3])))) {
                    // This early return also skips notifyListeners.
                    return;
                }
                // Unset axis limits in dist are filled from the computed range first, so the ratio
                // and shifts use real bounds.
                syncBounds(dist, series);
                double[] start = chart.toRealPoint(rx, ry, series); 
                double[] end = chart.toRealPoint(x, y, series);
                // Start minus end moves the range against the drag: start x 10 and end x 12 give
                // disX = -2, so 0..20 becomes -2..18.
                double disX = start[0] - end[0];
                double disY = start[1] - end[1];
                
                double ratio = aspectRatio(dist);
                double secondaryDisplacement;
                // On a vertical chart the axes are swapped and the ratio rescales them. With ratio
                // 2 and disY 3, disX becomes -6.
                if(chart.isVertical(renderer)) {
                    secondaryDisplacement = disX / ratio;
                    disX = -disY * ratio;
                } else {
                    secondaryDisplacement = disY;
                }
                
                if(renderer.isPanXEnabled()) {
                    if(mb != null) {
                        if(testx1) {
                            testx1 = mb[0] <= dist[0] + disX;
                        }
                        
                        if(testx2) {
                            testx2 = mb[1] >= dist[1] + disX;                        
                        }
                    }
                    
                    // X shifts only when both edges stay within limits; otherwise the range is
                    // left unchanged.
                    if(testBounds && (!testx1 || !testx2)) {
                        lockX = true;
                    } else {
                        // update to keep the same scale
                        setBounds(dist[0] + disX, dist[1] + disX, series);
                        lockX = false;
                    }
                }
                
                if(renderer.isPanYEnabled()) {
                    if(testy1 && mb != null) {
                        testy1 = mb[2] <= dist[2] + secondaryDisplacement;                    
                    }
                    
                    if(testy2 && mb != null) {
                        testy2 = mb[3] >= dist[3] + secondaryDisplacement;                    
                    }
                    
                    // Y locks only when both edges fail. If one edge fails, the shift is still
                    // applied when it moves away from that limit, and the flag is reset.
                    if(testBounds && !testy1 && !testy2) {
                        lockY = true;
                    } else {
                        // update to keep the same scale
                        if(!testy2 && secondaryDisplacement < 0) {
                            setSecondaryBounds(dist[2] + secondaryDisplacement, dist[3] + secondaryDisplacement, series);
                            testy2 = true;
                        } else if(!testy1 && secondaryDisplacement > 0) {
                            setSecondaryBounds(dist[2] + secondaryDisplacement, dist[3] + secondaryDisplacement, series);
                            testy1 = true;
                        } else if(testy1 && testy2){
                            setSecondaryBounds(dist[2] + secondaryDisplacement, dist[3] + secondaryDisplacement, series);
                        }
                        lockY = false;
                    }
                }
            }  
        } else {
            RoundChart chart = (RoundChart)model;
            // Pixel deltas are cast to int, dropping any fraction.
            chart.setCenterX(chart.getCenterX() + (int)(x - rx));
            chart.setCenterY(chart.getCenterY() + (int)(y - ry));
        }

        notifyListeners();
    }    
}
