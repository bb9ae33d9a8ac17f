package app.chart.render;

import app.chart.charts.Chart;
import app.chart.charts.XYChart;
import app.chart.renderer.XYRenderer;

/**
 * Acts as a base class for the auto scale, pan, and zoom handlers.
 * This contains some basic, shared methods for dealing with 
 * chart views and their renderers so that this can be centralized.
 */
public abstract class ChartBase {
    /**
     * Set for every chart type, but renderer is assigned only for an XYChart. For any other model
     * it stays null, so the renderer-based methods below apply to XY charts only.
     */
    protected Chart model;
    protected XYRenderer renderer;

    public ChartBase(Chart model) {
        this.model = model;
        if(model instanceof XYChart) {
            renderer = ((XYChart)model).getRenderer();
        }
    }

    /**
     * Writes only the X limits of one scale; Y is handled separately by setSecondaryBounds.
     */
    protected void setBounds(double left, double right, int series) {
        renderer.setXAxisMin(left, series);
        renderer.setXAxisMax(right, series);
    }

    /**
     * The bounds layout is {minX, maxX, minY, maxY}. Only limits the renderer has not had set
     * explicitly are taken from the calculated range. Each one goes both into the caller's array
     * and into the renderer.
     */
    public void syncBounds(double[] bounds, int series) {
        if(model instanceof XYChart) {
            double[] bnd = ((XYChart)model).getCalcRange(series);
            if(bnd != null) {
                if(!renderer.isMinXSet(series)) {
                    bounds[0] = bnd[0];
                    renderer.setXAxisMin(bounds[0], series);
                }

                if(!renderer.isMaxXSet(series)) {
                    bounds[1] = bnd[1];
                    renderer.setXAxisMax(bounds[1], series);
                }

                if(!renderer.isMinYSet(series)) {
                    bounds[2] = bnd[2];
                    renderer.setYAxisMin(bounds[2], series);
                }

                if(!renderer.isMaxYSet(series)) {
                    bounds[3] = bnd[3];
                    renderer.setYAxisMax(bounds[3], series);
                }
            }
        }
    }

    /**
     * Returns a new array each call, so callers may change it freely.
     */
    public double[] getBounds(int series) {
        return new double[] {renderer.getXAxisMin(series), renderer.getXAxisMax(series), renderer.getYAxisMin(series), renderer.getYAxisMax(series)};
    }

    /**
     * Writes only the Y limits of one scale.
     */
    protected void setSecondaryBounds(double minY, double maxY, int series) {
        renderer.setYAxisMin(minY, series);
        renderer.setYAxisMax(maxY, series);
    }
}
