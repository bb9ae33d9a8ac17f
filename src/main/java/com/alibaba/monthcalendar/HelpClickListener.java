/*
 * Starts HelpActivity from any activity, passing the screen name given at construction as the
 * "screen" string extra. Each instance is bound to one activity and one screen name.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class HelpClickListener implements View.OnClickListener {

	HelpClickListener(Activity activity, String screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, HelpActivity.class);
		i.putExtra("screen", screen);
		activity.startActivity(i);
	}

	private final Activity activity;

	private final String screen;

}
