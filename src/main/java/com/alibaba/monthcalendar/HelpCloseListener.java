/*
 * Click handler that closes the help activity.
 */
package com.alibaba.monthcalendar;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
    final HelpActivity activity;
	
	HelpCloseListener(HelpActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
