/*
 * Fills the profile list from a database cursor, one profile_row view per row, showing the profile
 * name.
 */
package com.alibaba.monthcalendar;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

class ProfileCursorAdapter extends CursorAdapter {
	LayoutInflater inflater;

	final ProfileActivity activity;

	ProfileCursorAdapter(ProfileActivity activity, Context context,
			Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView name = (TextView) view.findViewById(R.id.profile_name);
		// CursorAdapter moves the cursor to the row before calling bindView. readName reads
		// through activity.database, which must be usable while the list binds.
		name.setText(activity.database.readName(cursor));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing false inflates without attaching, because the list view adds the row itself.
		return inflater.inflate(R.layout.profile_row, parent, false);
	}
}
