/*
 * Resets a chart's view to fit its content. For an XY chart that has a dataset, each scale either
 * gets back its stored initial range or is fitted to the series on that scale. Any other chart is
 * cast to a round chart and has its renderer scale restored.
 */
package app.chart.render;

import app.chart.charts.Chart;
import app.chart.charts.RoundChart;
import app.chart.charts.XYChart;
import app.chart.model.XYSeries;
import app.chart.renderer.ChartRenderer;

public class AutoScale extends ChartBase {

    public AutoScale(Chart model) {
        super(model);
    }

    public void autoFit() {
        if(model instanceof XYChart) {
            if(((XYChart)model).getDataset() != null) {
                int seriesNum = renderer.getScalesCount();
                // If any initial range exists, no fitting is done at all: scales that have an
                // initial range are restored, and the rest keep their current range.
                if(renderer.hasInitialRange()) {
                    // we just restore the initial range
                    for(int b = 0; b < seriesNum; b++) {
                        if(renderer.hasInitialRange(b)) {
                            renderer.setRange(renderer.getInitialRange(b), b);
                        }
                    }
                } else {
                    XYSeries[] series = ((XYChart)model).getDataset().getSeries();
                    int length = series.length;
                    if(length > 0) {
                        for(int i = 0; i < seriesNum; i++) {
                            // Each bound starts at the opposite extreme, in the order minX, maxX,
                            // minY, maxY, so the first series on this scale replaces all four.
                            double[] bounds = new double[] {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
                            for(int j = 0; j < length; j++) {
                                if(i == series[j].getScaleNumber()) {
                                    bounds[0] = Math.min(bounds[0], series[j].getMinX());
                                    bounds[1] = Math.max(bounds[1], series[j].getMaxX());
                                    bounds[2] = Math.min(bounds[2], series[j].getMinY());
                                    bounds[3] = Math.max(bounds[3], series[j].getMaxY());
                                }
                            }
                            // set margins shifting bounds a little bit
                            double xs = Math.abs(bounds[1] - bounds[0]) / 40; 
                            double ys = Math.abs(bounds[3] - bounds[2]) / 40;
                            // Each side gets a margin of one fortieth of its span, so X data from
                            // 0 to 80 gives xs = 2 and an X range of -2 to 82.
                            renderer.setRange(new double[] {bounds[0] - xs, bounds[1] + xs, bounds[2] - ys, bounds[3] + ys}, i);
                        }
                    }
                }
            }
        } else {
            // Round charts have no per-scale ranges, so fitting just restores the renderer's
            // original scale.
            ChartRenderer chartRenderer = ((RoundChart)model).getRenderer();
            chartRenderer.setScale(chartRenderer.getOriginalScale());
        }
    }    
}
