/*
 * Click listener that finishes the activity it was given; setupMenuBar attaches it to the home
 * button.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
  private final Activity activity;

  BackClickListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.finish();
  }
}
