/*
 * Returns the tapped profile's row id to the caller as the int extra "ID" with RESULT_OK, then
 * closes the screen.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProfileSelectListener implements AdapterView.OnItemClickListener {
	final ProfileActivity activity;

	ProfileSelectListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("ID", (int) id);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
