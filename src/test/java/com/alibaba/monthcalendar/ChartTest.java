/*
 * Checks the charts screen and the chart library's pan, zoom and auto-fit handlers. Before each
 * test, twelve period starts are written 28 days apart, the last one 28 days ago, so the cycle
 * chart has twelve bars of 28 and opens on the last ten. Screen tests go through ChartActivity.
 * Handler tests build chart 1 with ChartBuilder and draw it once onto a 400 by 300 bitmap, the
 * width their slot sizes are computed from.
 */
package com.alibaba.monthcalendar;

import static com.alibaba.monthcalendar.Screens.day;
import static com.alibaba.monthcalendar.Screens.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.ChartView;
import app.chart.charts.XYChart;
import app.chart.model.XYDataset;
import app.chart.model.XYSeries;
import app.chart.render.AutoScale;
import app.chart.render.PanHandler;
import app.chart.render.ZoomHandler;
import app.chart.renderer.SeriesRenderer;
import app.chart.renderer.XYRenderer;

import com.alibaba.mc.cycle.CalendarDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
    /**
     * Bars sit at x 1 to 12, so the last ten span 3 to 12 with half a slot either side: 2.5 to
     * 12.5.
     */
    private static final double[] LAST_TEN = {2.5, 12.5};

    /** A period start every 28 days for twelve cycles, the last one 28 days ago. */
    @Before
    public void recordTwelveCycles() {
        CalendarDatabase db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        for (int i = 12; i >= 1; i--) {
            db.setRecord(day(-28 * i), 1, 1);
        }
        db.close();
    }

    private static XYChart chart(ChartActivity activity) {
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.chart_view);
        // The ChartView is the first child the activity places in the chart_view container.
        return (XYChart) ((ChartView) container.getChildAt(0)).getChart();
    }

    private static double[] xRange(XYChart chart) {
        // Reads the X range of scale 0, the only scale these tests use.
        return new double[] {chart.getRenderer().getXAxisMin(0), chart.getRenderer().getXAxisMax(0)};
    }

    /**
     * A three-event gesture at y 100: down at from, a single move to to, and up there, all within
     * 20 ms.
     */
    private static void drag(ChartView view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void theCycleChartShowsTheLastTenBarsAndPansToOlderOnes() {
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
        XYChart chart = chart(activity);
        // Series 0 holds one bar per cycle, each 28 long. Series 1 is checked at index 11 to hold
        // 28 as well.
        XYSeries bars = chart.getDataset().getSeries()[0];
        assertEquals(12, bars.getItemCount());
        assertEquals(28, bars.getY(0), 0);
        assertEquals(28, chart.getDataset().getSeries()[1].getY(11), 0);
        assertArrayEquals(LAST_TEN, xRange(chart), 0);
        // X labels are keyed by bar position, so 1.0 carries the oldest start, 336 days ago,
        // formatted by AppUtils.formatDate with argument 1.
        assertEquals(AppUtils.formatDate(1, day(-28 * 12)), chart.getRenderer().getXTextLabels().get(1.0));

        ChartView view = (ChartView) ((LinearLayout) activity.findViewById(R.id.chart_view)).getChildAt(0);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int[] margins = chart.getRenderer().getMargins();
        // Plot width is the view width less margins[1] and margins[3], split among the ten visible
        // bars.
        float slot = (view.getWidth() - margins[1] - margins[3]) / 10f;
        int barColor = activity.getResources().getColor(R.color.chart_bar);
        // Three pixels above the bottom margin, a height inside every bar because all twelve are
        // equally tall.
        int aboveAxis = view.getHeight() - margins[2] - 3;
        for (int bar = 0; bar < 10; bar++) {
            // Samples each slot's centre. With a 300 px plot, slot is 30, so bar 0 is read at
            // margins[1] + 15 and bar 9 at margins[1] + 285.
            assertEquals("bar " + bar, barColor, screen.getPixel((int) (margins[1] + slot * (bar + 0.5f)), aboveAxis));
        }

        // Dragging right by one slot brings one older bar in: 2.5–12.5 becomes 1.5–11.5.
        drag(view, 100, 100 + slot);
        assertArrayEquals(new double[] {1.5, 11.5}, xRange(chart), 1e-6);
        // Five more slots would give -3.5–6.5, past the first bar, so the pan is refused whole and
        // the range stays.
        drag(view, 100, 100 + slot * 5);
        assertArrayEquals(new double[] {1.5, 11.5}, xRange(chart), 1e-6);
        // One more slot reaches 0.5–10.5, half a slot before the first bar, the lowest range that
        // is accepted.
        drag(view, 100, 100 + slot);
        assertArrayEquals(new double[] {0.5, 10.5}, xRange(chart), 1e-6);
    }

    @Test
    public void theTitleMenuSwitchesToThePeriodAndSexCharts() {
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.menu_title);
        // A tap on the title opens the chart chooser, and the dropdown arrow below opens the same
        // one.
        title.performClick();
        pick("Period length");
        assertEquals("Period length", title.getText().toString());
        // no period ends: each start counts the default five days
        assertEquals(5, chart(activity).getDataset().getSeries()[0].getY(0), 0);

        activity.findViewById(R.id.menu_title_dropdown).performClick();
        pick("Sex per month");
        assertEquals("Sex per month", title.getText().toString());
        // No sex records were written, so the sex chart has no items.
        assertEquals(0, chart(activity).getDataset().getSeries()[0].getItemCount());
    }

    @Test
    public void thePeriodChartOpensEmptyWithOnlyAPeriodEnd() {
        CalendarDatabase db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        // Writes 0 over the twelve seeded starts, leaving none. With only a period end 3 days ago,
        // the period chart has no bars.
        for (int i = 12; i >= 1; i--) {
            db.setRecord(day(-28 * i), 1, 0);
        }
        db.setRecord(day(-3), 2, 1);
        db.close();
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
        activity.findViewById(R.id.menu_title).performClick();
        pick("Period length");
        assertEquals(0, chart(activity).getDataset().getSeries()[0].getItemCount());
    }

    private static XYChart drawnChart() {
        // Chart 1 is the one whose opening X range is LAST_TEN.
        XYChart chart = (XYChart) new ChartBuilder().buildChart(RuntimeEnvironment.getApplication(), 1).getChart();
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)), 0, 0, 400, 300, new Paint());
        return chart;
    }

    @Test
    public void panMovesTheRangeWithinItsLimits() {
        XYChart chart = drawnChart();
        int[] margins = chart.getRenderer().getMargins();
        float slot = (400 - margins[1] - margins[3]) / 10f;
        PanHandler pan = new PanHandler(chart);
        // Two slots right from 2.5–12.5 gives 0.5–10.5.
        pan.pan(100, 50, 100 + 2 * slot, 50);
        assertArrayEquals(new double[] {0.5, 10.5}, xRange(chart), 1e-6);
        // past the first entry: the range stays
        pan.pan(100, 50, 100 + slot, 50);
        assertArrayEquals(new double[] {0.5, 10.5}, xRange(chart), 1e-6);
        // Y is not panned
        pan.pan(100, 50, 100 - slot, 250);
        assertArrayEquals(new double[] {1.5, 11.5}, xRange(chart), 1e-6);
        assertArrayEquals(new double[] {20, 30}, new double[] {chart.getRenderer().getYAxisMin(0), chart.getRenderer().getYAxisMax(0)}, 0);
        // with Y panned, a drag down would lift the range past its upper limit: it stays
        chart.getRenderer().setPanEnabled(false, true);
        pan.pan(100, 50, 100, 150);
        assertArrayEquals(new double[] {20, 30}, new double[] {chart.getRenderer().getYAxisMin(0), chart.getRenderer().getYAxisMax(0)}, 0);
    }

    @Test
    public void zoomNarrowsAndWidensEachEnabledAxisAroundItsCentre() {
        XYChart chart = drawnChart();
        // Zoom is not enabled yet, so this call leaves the range as it was.
        new ZoomHandler(chart, true, 2).zoom(0);
        assertArrayEquals(LAST_TEN, xRange(chart), 0);

        chart.getRenderer().setZoomEnabled(true);
        // With zoom enabled, zoom(1) halves X around its centre 7.5: 2.5–12.5 becomes 5–10. Y is
        // untouched.
        new ZoomHandler(chart, true, 2).zoom(1);
        assertArrayEquals(new double[] {5, 10}, xRange(chart), 1e-9);
        assertEquals(20, chart.getRenderer().getYAxisMin(0), 0);
        // zoom(0) with false doubles both axes around their centres: X goes from 5–10 back to
        // 2.5–12.5, and Y from 20–30 to 15–35.
        new ZoomHandler(chart, false, 2).zoom(0);
        assertArrayEquals(LAST_TEN, xRange(chart), 1e-9);
        assertArrayEquals(new double[] {15, 35}, new double[] {chart.getRenderer().getYAxisMin(0), chart.getRenderer().getYAxisMax(0)}, 1e-9);
    }

    @Test
    public void autoFitRestoresTheFirstRangeElseFitsTheData() {
        XYChart chart = drawnChart();
        // After a 100 px pan, autoFit goes back to the range the chart first showed.
        new PanHandler(chart).pan(100, 50, 200, 50);
        new AutoScale(chart).autoFit();
        assertArrayEquals(LAST_TEN, xRange(chart), 0);

        // This chart has no initial range, so autoFit fits the data with 2.5 % of each span added
        // on either side. X 1–3 (span 2) becomes 0.95–3.05, and Y 10–50 (span 40) becomes 9–51.
        XYSeries series = new XYSeries("data");
        series.add(1, 10);
        series.add(3, 50);
        XYDataset dataset = new XYDataset();
        dataset.addSeries(series);
        XYRenderer renderer = new XYRenderer();
        renderer.addSeriesRenderer(new SeriesRenderer());
        XYChart plain = new XYChart(dataset, renderer, new String[] {"Line"});
        new AutoScale(plain).autoFit();
        assertArrayEquals(new double[] {0.95, 3.05, 9, 51}, new double[] {renderer.getXAxisMin(0), renderer.getXAxisMax(0), renderer.getYAxisMin(0), renderer.getYAxisMax(0)}, 1e-9);
    }
}
