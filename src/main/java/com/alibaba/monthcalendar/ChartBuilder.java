package com.alibaba.monthcalendar;

import a.a.b_2;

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
	     * Accepted values for buildChart's type: cycle length, period length and monthly stats.
	     */
	    public final int barType    = 1;
	    public final int lineType   = 2;
	    public final int markerType = 3;
	    
	    public b_2 buildChart(Context context, int type) {
	        a.a.c.d multiRenderer = new a.a.c.d();
	        a.a.b.c dataset = new a.a.b.c();
	        
	        //标识大小
	        multiRenderer.d(context.getResources().getDimension(R.dimen.chart_mark_point_size));
	        multiRenderer.a(context.getResources().getDimension(R.dimen.chart_axis_text_size));
	        multiRenderer.c(context.getResources().getColor(R.color.chart_axis));
	        multiRenderer.d(context.getResources().getColor(R.color.chart_axis_title));
	        multiRenderer.a(new int[] {
	        	(int) context.getResources().getDimension(R.dimen.chart_margin_top),
	        	(int) context.getResources().getDimension(R.dimen.chart_margin_left),
	        	(int) context.getResources().getDimension(R.dimen.chart_margin_bottom),
	        	(int) context.getResources().getDimension(R.dimen.chart_margin_right)
	        });
	        multiRenderer.a(true);
	        multiRenderer.b(context.getResources().getColor(R.color.chart_background));
	        multiRenderer.s(Color.WHITE);
	        multiRenderer.d(true);
	        multiRenderer.t(context.getResources().getColor(R.color.chart_axis_line));
	        multiRenderer.g(false);
	        multiRenderer.f(false);
	        multiRenderer.e(false);
	        
	        
	        a.a.b.d dataseries = new a.a.b.d("Day length");
	        a.a.b.d lineseries = new a.a.b.d("Marker");
	        
	        CycleStats cycleStats = null;
	        switch (type) {
	        case barType:
	            cycleStats = new CycleLengthStats();
	        	break;
	        case lineType:
	            cycleStats = new PeriodLengthStats();
	        	break;
	        case markerType:
	            cycleStats = new MonthlyStats();
	        	break;
	        }
	        cycleStats.load(context);
	        
	        // X positions are 1-based. The average is repeated at every position, and (int) drops
	        // its fraction, so 28.7 plots as 28.
	        for (int i = 0; i < cycleStats.size(); i++) {
		       	multiRenderer.a(i + 1, cycleStats.getEntry(i).label);
		        dataseries.a(i + 1, cycleStats.getEntry(i).value);
		        lineseries.a(i + 1, (int)cycleStats.getAverage());
	        }

	        // init 10 
            int bars = cycleStats.size();
            int max = (int) cycleStats.getMax();
            int min = (int) cycleStats.getMin();
	        int xMax = bars < 10 ? 10 : bars;
	        int xMin = xMax - 10;
	        multiRenderer.a(xMin + 0.5); 
	        multiRenderer.b(xMax + 0.5);
	        multiRenderer.x(context.getResources().getColor(R.color.chart_axis_title));
	        multiRenderer.p(0);
	    	multiRenderer.a(Paint.Align.RIGHT);
	        multiRenderer.c(-90.0F);	// 旋转-90°
	
	        // The step grows with the maximum; a maximum of 300 or more keeps 5.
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
	        	
	        // One step of margin below the minimum (never under 0) and above the maximum, plus
	        // another step if the headroom is under half a step. With step 5: max 47 gives 50, max
	        // 49 gives 55, and min 31 gives 25.
	        int yMin = (((int) min / stepTarget) - 1) * stepTarget;
	        if (yMin < 0)
	            yMin = 0;
	        int yMax = (((int) max / stepTarget) + 1) * stepTarget;
	        if (yMax - max < stepTarget / 2)
	            yMax += stepTarget;
	        
	    	multiRenderer.b(Paint.Align.RIGHT);
	        // Both ends are multiples of stepTarget, so the division is exact.
	        multiRenderer.r((yMax - yMin) / stepTarget);
	        multiRenderer.d((double) yMax);
	        multiRenderer.c((double) yMin);
	    	multiRenderer.a(0, context.getResources().getColor(R.color.chart_axis_title));
	
	        for (int i = yMin; i <= yMax; i+= stepTarget)
	            multiRenderer.b(i, Integer.toString(i) + " ");
	
	        multiRenderer.a(true, false);
	        multiRenderer.a(new double[] { 0.5, xMax + 0.5, yMin, yMax });
	        multiRenderer.e(0.2);
	        a.a.c.f xSeriesRenderer = new a.a.c.f();
	        xSeriesRenderer.a(context.getResources().getColor(R.color.chart_bar));
	        a.a.c.f markerRenderer = new a.a.c.f();
	        markerRenderer.a(context.getResources().getColor(R.color.chart_mark));
	        markerRenderer.a(a.a.a.i.CIRCLE);
	        markerRenderer.b(context.getResources().getDimension(R.dimen.chart_mark_line_width));
	        markerRenderer.b(true);
	
	        // The bar series sits at index 0 and the marker line is appended after it, matching
	        // the "Bar", "Line" order passed below.
	        dataset.a(0, dataseries);
	        multiRenderer.a(0, xSeriesRenderer);
	        dataset.a(lineseries);
	        multiRenderer.a(markerRenderer);
	        xSeriesRenderer.a(true);
	        xSeriesRenderer.a(context.getResources().getDimension(R.dimen.chart_bar_value_text_size));
	    	xSeriesRenderer.a(Paint.Align.RIGHT);
	    	
	        return a.a.a_2.a(context, dataset, multiRenderer, new String[] { "Bar", "Line" });
	    }
}
