package com.alibaba.monthcalendar;

import app.chart.ChartView;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

public class ChartActivity extends Activity {

    private TextView titleView;
    private ImageView dropdownButton;
    private LinearLayout chartContainer;
    private AdView adView;
    /**
     * Chart type ids passed to ChartBuilder.buildChart. showChart accepts only these three.
     */
    final private int CYCLE_TYPE = 1;
    final private int PERIOD_TYPE = 2;
    final private int SEX_TYPE = 3;

    /**
     * Displays a chart in a View.
     * 
     * @param chartType The ID of the chart to display.  This
     * 					must be either CYCLE_TYPE, PERIOD_TYPE,
     * 					or SEX_TYPE.
     */
    private void showChart(int chartType) {
    	// remove current chart if it already exists
        chartContainer.removeAllViews();
        
        // get the wrapper for the chart
        ChartBuilder builder = new ChartBuilder();
        // Both dimensions fill the container, so the chart takes the whole area.
        LinearLayout.LayoutParams menuParams =
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // A new chart is built on every call. The container was emptied first, so only one chart
        // is ever shown.
        ChartView chart = builder.buildChart(this, chartType);
        // change the background and add to window
        chart.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_background));
        chartContainer.addView(chart, menuParams);
    }
    
    /**
     * Handles context menu item selection, updating the chart.
     */
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // The ids come from R.menu.chart_type, inflated in onCreateContextMenu. Any other id
        // leaves the chart and title unchanged.
        switch (item.getItemId()) {
            case R.id.cycle:
                showChart(CYCLE_TYPE);
                // update the title
                titleView.setText(getString(R.string.chart_title_cycle));
                break;
            case R.id.period:
            	showChart(PERIOD_TYPE);
                titleView.setText(getString(R.string.chart_title_period));
                break;
            case R.id.sex:
            	showChart(SEX_TYPE);
                titleView.setText(getString(R.string.chart_title_sex));
                break;
        }
        
        return super.onContextItemSelected(item);
    }
	
	/**
	 * Activity creation, this sets up the context menu
	 * so they can display charts.
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show the main view and set up the menu bar
        setContentView(R.layout.chart);
        AppUtils.setupMenuBar(this, getString(R.string.chart_title), false, "chart");

        // set up the title and dropdown button
        titleView = (TextView) findViewById(R.id.menu_title);
        // The title and the dropdown button are both registered, so either one can host the
        // chart-type menu.
        this.registerForContextMenu(titleView);
        dropdownButton = (ImageView) findViewById(R.id.menu_title_dropdown);
        dropdownButton.setVisibility(View.VISIBLE);
        this.registerForContextMenu(dropdownButton);
        
        // add listeners
        titleView.setOnClickListener(new ChartContextMenuClickListener(this));
        // chartContainer must be found before the first showChart call, which clears and fills it.
        dropdownButton.setOnClickListener(new ChartContextMenuOpener(this));

        // shortcut for holding our chart
        chartContainer = (LinearLayout) findViewById(R.id.chart_view);
        
        // show a chart
        showChart(CYCLE_TYPE);
        
        // add the ad
        adView = AppUtils.addFooterAd(this, adView);
    }

    /**
     * Prepares a pop-up for the context menu.
     */
    @Override
    public void onCreateContextMenu(
        ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
    {
        // set the header title
        menu.setHeaderTitle(getString(R.string.chart_title));
        // compile the menu
        MenuInflater inflater = getMenuInflater();
        // The item ids in this resource must match the cases in onContextItemSelected.
        inflater.inflate(R.menu.chart_type, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    /**
     * Frees up resources when this Activity exits.
     */
    @Override
	protected void onDestroy() {
	    if (adView != null)
			adView.destroy();
		
		super.onDestroy();
	}
}
