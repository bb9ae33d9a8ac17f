/*
 * Builds a chart view with one bar per loaded statistic entry and a flat line at the entries'
 * average. buildChart picks a stats source by type and loads it. It fills a bar series and a line
 * series from the entries, then works out the X window and the Y range and step from the entry
 * count and the minimum and maximum. Everything is wrapped in a ChartView. Each call creates its
 * own renderer and dataset, so charts share no state.
 */
package com.alibaba.monthcalendar;

import app.chart.ChartView;
import app.chart.charts.PointStyle;
import app.chart.charts.XYChart;
import app.chart.model.XYDataset;
import app.chart.model.XYSeries;
import app.chart.renderer.SeriesRenderer;
import app.chart.renderer.XYRenderer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.mc.cycle.CycleLengthStats;
import com.alibaba.mc.cycle.CycleStats;
import com.alibaba.mc.cycle.MonthlyStats;
import com.alibaba.mc.cycle.PeriodLengthStats;

//生成图表
public class ChartBuilder {
	    /**
	     * Values accepted as buildChart's type argument; each selects one stats source in the
	     * switch below.
	     */
	    public final int cycleType  = 1;
	    public final int periodType = 2;
	    public final int sexType    = 3;
	    
	    /**
	     * The type must be one of the three constants above. Any other value leaves cycleStats
	     * null, and the load call then throws a NullPointerException.
	     */
	    public ChartView buildChart(Context context, int type) {
	        XYRenderer multiRenderer = new XYRenderer();
	        XYDataset dataset = new XYDataset();
	        
	        //标识大小
	        multiRenderer.setPointSize(context.getResources().getDimension(R.dimen.chart_mark_point_size));
	        multiRenderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.chart_axis_text_size));
	        multiRenderer.setAxesColor(context.getResources().getColor(R.color.chart_axis));
	        multiRenderer.setLabelsColor(context.getResources().getColor(R.color.chart_axis_title));
	        // Margins are read in top, left, bottom, right order and truncated to whole pixels.
	        multiRenderer.setMargins(new int[] {
	        	(int) context.getResources().getDimension(R.dimen.chart_margin_top),
	        	(int) context.getResources().getDimension(R.dimen.chart_margin_left),
	        	(int) context.getResources().getDimension(R.dimen.chart_margin_bottom),
	        	(int) context.getResources().getDimension(R.dimen.chart_margin_right)
	        });
	        multiRenderer.setApplyBackgroundColor(true);
	        multiRenderer.setBackgroundColor(context.getResources().getColor(R.color.chart_background));
	        multiRenderer.setMarginsColor(Color.WHITE);
	        multiRenderer.setShowGrid(true);
	        multiRenderer.setGridColor(context.getResources().getColor(R.color.chart_axis_line));
	        multiRenderer.setShowLegend(false);
	        multiRenderer.setZoomEnabled(false);
	        multiRenderer.setPanEnabled(false);
	        
	        
	        // The data series holds each entry's value. The marker series repeats the truncated
	        // average at every X, so it draws as a flat line.
	        XYSeries dataseries = new XYSeries("Day length");
	        XYSeries lineseries = new XYSeries("Marker");
	        
	        CycleStats cycleStats = null;
	        switch (type) {
	        case cycleType:
	            cycleStats = new CycleLengthStats();
	        	break;
	        case periodType:
	            cycleStats = new PeriodLengthStats();
	        	break;
	        case sexType:
	            cycleStats = new MonthlyStats();
	        	break;
	        }
	        // load must run before size, getEntry, getAverage, getMax and getMin are read.
	        cycleStats.load(context);
	        
	        // X positions start at 1, so entry i sits at i + 1 under its own text label.
	        for (int i = 0; i < cycleStats.size(); i++) {
		       	multiRenderer.addXTextLabel(i + 1, cycleStats.getEntry(i).label);
		        dataseries.add(i + 1, cycleStats.getEntry(i).value);
		        lineseries.add(i + 1, (int)cycleStats.getAverage());
	        }

	        // init 10 
            int bars = cycleStats.size();
            int max = (int) cycleStats.getMax();
            int min = (int) cycleStats.getMin();
	        // Shows a window of ten bars ending at the last one. With 4 bars, xMax = 10 and xMin =
	        // 0, giving an axis from 0.5 to 10.5. With 14 bars, xMax = 14 and xMin = 4, so the
	        // window covers bars 5 to 14. The half-unit offsets centre each bar in its slot.
	        int xMax = bars < 10 ? 10 : bars;
	        int xMin = xMax - 10;
	        multiRenderer.setXAxisMin(xMin + 0.5); 
	        multiRenderer.setXAxisMax(xMax + 0.5);
	        multiRenderer.setXLabelsColor(context.getResources().getColor(R.color.chart_axis_title));
	        // The numeric X label count is zero; the per-entry text labels added above supply the
	        // X labels.
	        multiRenderer.setXLabels(0);
	    	multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
	        multiRenderer.setXLabelsAngle(-90.0F);	// 旋转-90°
	
	        // The Y step grows with the maximum: 2 below 10, 5 below 50, 10 below 100, 20 below
	        // 200, 25 below 300. A maximum of 300 or more falls through and keeps the initial 5.
	        int stepTarget = 5;
	        if (max < 10)
	            stepTarget = 2;
	        else if (max < 50)
	            stepTarget = 5;
	        else if (max < 100)
	            stepTarget = 10;
	        else if (max < 200)
	            stepTarget = 20;
	        else if (max < 300)
	            stepTarget = 25;
	        	
	        // Rounds the minimum down to a step multiple and drops one more step, clamped at zero.
	        // With min 22 and step 5, yMin = (4 - 1) * 5 = 15.
	        int yMin = ((min / stepTarget) - 1) * stepTarget;
	        if (yMin < 0)
	            yMin = 0;
	        // Rounds the maximum up past the next step multiple. If the gap to the top is under
	        // half a step, one more step is added. With max 28 and step 5, yMax = 30 and the gap 2
	        // is not below 5 / 2 = 2, so yMax stays 30. With max 29 the gap is 1, so yMax becomes
	        // 35.
	        int yMax = ((max / stepTarget) + 1) * stepTarget;
	        if (yMax - max < stepTarget / 2)
	            yMax += stepTarget;
	        
	    	multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
	        // Label count is the number of steps in the range. For 15 to 30 with step 5 that is 3.
	        multiRenderer.setYLabels((yMax - yMin) / stepTarget);
	        multiRenderer.setYAxisMax(yMax);
	        multiRenderer.setYAxisMin(yMin);
	    	multiRenderer.setYLabelsColor(0, context.getResources().getColor(R.color.chart_axis_title));
	
	        // Adds a text label at every step multiple from yMin to yMax inclusive, for example
	        // 15, 20, 25 and 30. The trailing space pads each label from the axis.
	        for (int i = yMin; i <= yMax; i+= stepTarget)
	            multiRenderer.addYTextLabel(i, Integer.toString(i) + " ");
	
	        // Replaces the earlier pan setting made at setup. The limits start X at 0.5, so the
	        // bars before the initial window can be reached.
	        multiRenderer.setPanEnabled(true, false);
	        multiRenderer.setPanLimits(new double[] { 0.5, xMax + 0.5, yMin, yMax });
	        multiRenderer.setBarSpacing(0.2);
	        SeriesRenderer xSeriesRenderer = new SeriesRenderer();
	        xSeriesRenderer.setColor(context.getResources().getColor(R.color.chart_bar));
	        SeriesRenderer markerRenderer = new SeriesRenderer();
	        markerRenderer.setColor(context.getResources().getColor(R.color.chart_mark));
	        markerRenderer.setPointStyle(PointStyle.CIRCLE);
	        markerRenderer.setLineWidth(context.getResources().getDimension(R.dimen.chart_mark_line_width));
	        markerRenderer.setFillPoints(true);
	
	        // Series and renderers are added in matching order: the bar data at index 0 with the
	        // bar renderer, then the marker series with the marker renderer.
	        dataset.addSeries(0, dataseries);
	        multiRenderer.addSeriesRenderer(0, xSeriesRenderer);
	        dataset.addSeries(lineseries);
	        multiRenderer.addSeriesRenderer(markerRenderer);
	        xSeriesRenderer.setDisplayChartValues(true);
	        xSeriesRenderer.setChartValuesTextSize(context.getResources().getDimension(R.dimen.chart_bar_value_text_size));
	    	xSeriesRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
	    	
	        // The two type names follow the order in which the series were added.
	        return new ChartView(context, new XYChart(dataset, multiRenderer, new String[] { "Bar", "Line" }));
	    }
}
