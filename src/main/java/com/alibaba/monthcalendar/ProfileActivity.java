/*
 * Lists profiles from CalendarDatabase and lets the user add, edit or delete them through separate
 * listener classes that receive this activity. selectedId is package-visible shared state: it
 * starts at -1, the context menu acts only when it is positive, and deletion uses it. Edits launch
 * ProfileDetailActivity with request code 1, and a RESULT_OK reply reloads the list. One database
 * connection stays open from onCreate to onDestroy, and the list cursor is replaced on each
 * reload.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.mc.cycle.CalendarDatabase;
import com.google.ads.AdView;

public class ProfileActivity extends Activity {

	/**
	 * Refuses to delete when hasSingleProfile reports that only one profile exists. Otherwise it
	 * deletes the profile at selectedId. If that was the current profile, it passes the id Global
	 * then reports to setCurrentProfile, which reloads the settings and saves that id. Finally it
	 * reloads the list and shows a confirmation toast.
	 */
	final void deleteProfile(int profileId) {

		if (database.hasSingleProfile()) {
			AppUtils.showAlert(this, getString(R.string.app_name),
					getString(R.string.profile_at_least_one));
		} else {
			database.deleteProfile(selectedId);
			if (selectedId == Global.getCurrentProfileId()) {
				setCurrentProfile(Global.getCurrentProfileId());
			}
			reloadProfiles();
			Toast toast = Toast.makeText(this,
					getString(R.string.profile_delete_successful),
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes only from the edit launch in onContextItemSelected.
		if ((requestCode == 1) && (resultCode == RESULT_OK)) {
			reloadProfiles();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		// With no positive selectedId the item is ignored and true is returned, marking it
		// consumed.
		if (selectedId > 0) {
			switch (item.getItemId()) {
			default:
				break;

			case R.id.edit:
				Intent editIntent = new Intent(this, ProfileDetailActivity.class);
				editIntent.putExtra("ID", selectedId);
				startActivityForResult(editIntent, 1);
				break;

			case R.id.delete:
				// The confirmation has three buttons, labelled from the backup_delete, delete and
				// cancel strings. Each button is handled by its own listener holding this
				// activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.app_name));
				builder.setMessage(getString(R.string.profile_delete_warning));
				builder.setPositiveButton(getString(R.string.backup_delete),
						new ProfileDeleteClickListener(this));
				builder.setNeutralButton(getString(R.string.delete),
						new ProfileDeleteConfirmListener(this));
				builder.setNegativeButton(getString(R.string.cancel),
						new DialogDismissListener(this));
				builder.show();
				break;
			}

			// Runs for every positive selection, and its return value replaces the default true.
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		AppUtils.setupMenuBar(this, getString(R.string.profile_title), false,
				"profile");

		addButton = (Button) findViewById(R.id.add);
		addButton.setOnClickListener(new ProfileAddClickListener(this));
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new ProfileCancelListener(this));

		profileList = (ListView) findViewById(R.id.profile_list);
		profileList.setOnItemClickListener(new ProfileSelectListener(this));
		profileList.setOnItemLongClickListener(new ProfileLongClickListener(this));
		registerForContextMenu(profileList);

		// This connection stays open for the activity's lifetime and is closed in onDestroy. It
		// must exist before reloadProfiles queries it.
		database = new CalendarDatabase(this);
		reloadProfiles();

		adView = AppUtils.addFooterAd(this, adView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getString(R.string.profile_list_menu));
		getMenuInflater().inflate(R.menu.profile_list, menu);
		super.onCreateContextMenu(menu, v,
				menuInfo);
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		database.close();
		super.onDestroy();
	}

	private void reloadProfiles() {
		if (cursor != null) {
			// stopManagingCursor comes before close so the activity no longer tracks a cursor that
			// is about to be closed.
			stopManagingCursor(cursor);
			cursor.close();
		}

		cursor = database.queryAllProfiles();

		// startManagingCursor ties the new cursor to the activity's lifecycle.
		startManagingCursor(cursor);

		// A fresh adapter is created around each new cursor and set on the list, replacing the old
		// one.
		adapter = new ProfileCursorAdapter(this, this, cursor);
		profileList.setAdapter(adapter);
	}

	/**
	 * Updates Global's current profile and re-runs its settings init. It then saves the id as a
	 * string under "current_profile_id" through a short-lived connection, separate from the
	 * activity's own.
	 */
	private void setCurrentProfile(int i) {
		Global.setCurrentProfile(i);
		Global.initSettings();
		CalendarDatabase appdatabase = new CalendarDatabase(this);
		appdatabase.putAppInfo("current_profile_id",
				String.valueOf(Global.getCurrentProfileId()));
		appdatabase.close();
	}

	CalendarDatabase database = null;

	ListView profileList;

	/**
	 * -1 means no profile is chosen. Only positive values are acted on.
	 */
	int selectedId = -1;

	private ProfileCursorAdapter adapter = null;

	private Button addButton;

	private Button cancelButton;

	private Cursor cursor = null;

	private AdView adView;

}
