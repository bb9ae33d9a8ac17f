/*
 * Click handler that opens the clicked view's own context menu; it keeps a reference to the chart
 * activity.
 */
package com.alibaba.monthcalendar;

import android.view.View;

class ChartContextMenuClickListener implements View.OnClickListener {
    final ChartActivity activity;
	
    ChartContextMenuClickListener(ChartActivity activity)
    {
    	this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		v.showContextMenu();
	}
}
