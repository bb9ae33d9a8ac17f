/*
 * Records the long-pressed row's id as selectedId, narrowed to int, for the delete listeners, then
 * opens the list's context menu.
 */
package com.alibaba.monthcalendar;

import android.view.View;
import android.widget.AdapterView;

class ProfileLongClickListener implements AdapterView.OnItemLongClickListener {
	final ProfileActivity activity;

	ProfileLongClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectedId = (int) id;
		activity.profileList.showContextMenu();
		// Returning true consumes the long press, so no item click fires for it.
		return true;
	}
}
