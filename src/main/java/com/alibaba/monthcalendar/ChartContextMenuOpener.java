/*
 * Click handler that opens the clicked view's own context menu; it keeps a reference to the chart
 * activity.
 */
package com.alibaba.monthcalendar;

import android.view.View;

class ChartContextMenuOpener implements View.OnClickListener {
	
    final ChartActivity activity;
    ChartContextMenuOpener(ChartActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		v.showContextMenu();
	}
}
