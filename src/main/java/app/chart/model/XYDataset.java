/*
 * Keeps series in an ordered list. getSeries returns a new array on every call, and its order
 * gives the index that XYChart pairs with types and series renderers.
 */
package app.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of an XY chart, in drawing order.
 */
public class XYDataset {
    private List series = new ArrayList();

    public void addSeries(int index, XYSeries s) {
        series.add(index, s);
    }

    public void addSeries(XYSeries s) {
        series.add(s);
    }

    public XYSeries[] getSeries() {
        return (XYSeries[])series.toArray(new XYSeries[series.size()]);
    }
}
