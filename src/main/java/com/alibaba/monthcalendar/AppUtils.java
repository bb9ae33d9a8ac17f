/*
 * Static helpers for the app's screens: calendar-day arithmetic, short date labels, a
 * number-scaling routine, screen chrome (menu bar, footer ad, alert), and device queries for
 * network, storage mounts, device id and MD5 hashes. The view helpers act only when the Context is
 * an Activity and look up fixed view ids in its layout, so they belong after its content view is
 * set. No method keeps state between calls.
 */
package com.alibaba.monthcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class AppUtils
{
  /**
   * Counts calendar days from start to end, negative when end is earlier, ignoring time of day;
   * the clones are set to midnight so the arguments stay unchanged.
   */
  public static int daysBetween(java.util.Calendar start, java.util.Calendar end) {
    java.util.Calendar moveDay = (Calendar) start.clone();
    moveDay.set(java.util.Calendar.HOUR_OF_DAY, 0);
    moveDay.set(java.util.Calendar.MINUTE, 0);
    moveDay.set(java.util.Calendar.SECOND, 0);
    moveDay.set(java.util.Calendar.MILLISECOND, 0);
    java.util.Calendar endDay = (Calendar) end.clone();
    endDay.set(java.util.Calendar.HOUR_OF_DAY, 0);
    endDay.set(java.util.Calendar.MINUTE, 0);
    endDay.set(java.util.Calendar.SECOND, 0);
    endDay.set(java.util.Calendar.MILLISECOND, 0);
    long endTime = endDay.getTimeInMillis();
    long startTime = moveDay.getTimeInMillis();
    // 86,400,000 ms per day fits in an int. Across a daylight-saving change this can fall one
    // short: Mar 1 to Mar 31 with a 23-hour day is 30 days minus an hour, truncated to 29.
    int days = (int) ((endTime - startTime) / (1000 * 3600 * 24));
    moveDay.add(java.util.Calendar.DAY_OF_YEAR, days);
    long tempTime = moveDay.getTimeInMillis();
    // Steps one calendar day at a time until midnight of end is reached; in that example 29 days
    // lands on Mar 30, so one step of +1 gives 30.
    if (tempTime != endTime) {
        int add = tempTime < endTime ? 1 : -1;
        do {
            moveDay.add(java.util.Calendar.DATE, add);
            days += add;
        } while (moveDay.getTimeInMillis() != endTime);
    }
    return days;
}
  
  /**
   * Wraps both Dates in default-zone calendars and delegates to the Calendar overload.
   */
  public static int daysBetween(Date start, Date end) {
    java.util.Calendar cal = java.util.Calendar.getInstance();
    cal.setTime(start);
    java.util.Calendar cal2 = java.util.Calendar.getInstance();
    cal2.setTime(end);
    
    return daysBetween(cal, cal2);
  }
  
  /**
   * Types 1 and 2 pass the zero-based month from the deprecated Date getters to
   * Global.getMonthShortName.
   */
  public static String formatDate(int type, Date date)
  {
    String result = "";
    
    if( type == 1) // day.month
    {
      result = result + date.getDate();
      result += ".";
      
      result += Global.getMonthShortName(date.getMonth());
    }
    else if (type == 2) // month.two-digit year
    {
      result = result + Global.getMonthShortName(date.getMonth());
      result += ".";
      
      // getYear counts from 1900, so 2013 gives 113 and its last two characters give "13".
      result = result + Integer.toString(date.getYear()).substring(Integer.toString(date.getYear()).length() - 2);
    }
    else // month and day
    {
      return DateFormat.format("MMM d", date).toString();
    }

    return result;
  }
  
  /**
   * Parses s, divides by 3, then shrinks the value to at most 1e8 and truncates it: "900000000"
   * gives 3e8, one division by 4 gives 75,000,000, returned as "75000000". A zero value returns
   * Global.getAppId() instead.
   */
  public static String formatLargeNumber(String s)
  {
    double n = java.lang.Double.parseDouble(s);
    
    if (n != 0) {
        int i = 1;
        int j = 4;
        n /= 3;
        // divides alternately by 4 and 5 until the value is at most 1e8
        while (n > 100000000) {
            n /= j;
            j += i;
            if (j > 3 && j > 9)
                continue;
            i = -i;
        }
        
        return String.valueOf((long)n);
    } else {
        return Global.getAppId();
    }
  }
  
  /**
   * Adds a banner only when context is an Activity and a network is active; otherwise the adView
   * passed in comes back unchanged, so callers keep the returned reference. The layout needs a
   * LinearLayout with id ad_footer.
   */
  public static AdView addFooterAd(Context context, AdView adView)
  {
    Activity activity = (context instanceof Activity) ? (Activity)context : null;
    
    if (activity != null && isNetworkAvailable(context))
    {
      LinearLayout l = (LinearLayout)activity.findViewById(R.id.ad_footer);
      
      LinearLayout.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)context.getResources().getDimension(R.dimen.advertising_height));
      AdView ad = new AdView(activity, AdSize.BANNER, "YOUR_AD_PUBLISHER_ID");
      ad.setLayoutParams(adViewLayoutParams);
      l.addView(ad);
      ad.loadAd(new AdRequest());
      adView = ad;
    }
    return adView;
  }
  
  public static void showAlert(Context parent, String title, String msg)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(parent);
    builder.setTitle(title);
    builder.setMessage(msg);
    builder.setPositiveButton(parent.getString(R.string.ok), new DismissClickListener());
    builder.show();
  }
  
  /**
   * Sets the title, makes the home button finish the activity, and hides the profile or help
   * button with its separator when disabled.
   */
  public static void setupMenuBar(Context context, String title, boolean profileEnabled, String helpScreenName)
  {
    Activity activity = (context instanceof Activity) ? (Activity)context : null;
    
    if (activity != null)
    {
      // The title's weight starts at 3 and gains 1 per hidden button so it fills the freed space;
      // with both hidden it is 5.
      int weight = 3;
      
      TextView t = (TextView)activity.findViewById(R.id.menu_title);
      t.setText(title);
      
      ImageView b = (ImageView)activity.findViewById(R.id.menu_home_button);
      b.setOnClickListener(new BackClickListener(activity));
      ImageView b2 = (ImageView)activity.findViewById(R.id.menu_profile_button);
      ImageView s = (ImageView)activity.findViewById(R.id.menu_profile_separator);
      
      if (! profileEnabled) {
        b2.setVisibility(View.GONE);
        s.setVisibility(View.GONE);
        weight += 1;
      }
      
      b2 = (ImageView)activity.findViewById(R.id.menu_help_button);
      s = (ImageView)activity.findViewById(R.id.menu_help_separator);
      
      if (helpScreenName == null) {
        b2.setVisibility(View.GONE);
        s.setVisibility(View.GONE);
        weight += 1;
      } else {
        // The help screen name is handed to HelpClickListener together with the activity.
        b2.setOnClickListener(new HelpClickListener(activity, helpScreenName));
      }
      
      // Zero width with a weight makes the LinearLayout size the title by weight alone.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, weight);
      t.setLayoutParams(layoutParams);
    }
  }
  
  public static boolean isNetworkAvailable(Context context)
  {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    // True whenever getActiveNetworkInfo reports an active network.
    return info != null;
  }
  
  /**
   * Reads /proc/mounts and keeps the primary external storage path plus volume-managed mounts.
   * Returns an empty array when nothing matches and null when the table cannot be read.
   */
  public static String[] getSdCardPaths() {
    BufferedReader reader = null;
    String[] result = null;
    
    try {
      reader = new BufferedReader(new FileReader("/proc/mounts"));
      int i;
      
      ArrayList<String> sdCards = new ArrayList<String>();
      String line;
      while ((line = reader.readLine()) != null) {
        // Lines are device, mount point, file system type and options separated by spaces; only
        // vfat or /mnt lines are considered.
        if ((! line.contains("vfat")) && (! line.contains("/mnt"))) {
          continue;
        }
        
        StringTokenizer tokens = new StringTokenizer(line, " ");
        tokens.nextToken(); //device
        String mount  = tokens.nextToken(); //mount point
        // The primary external storage path is kept without the vold checks below.
        if (mount.equals(Environment.getExternalStorageDirectory().getPath())) {
            sdCards.add(mount);
            continue; // primary external storage
        }
        
        // volume-managed mounts, except secure, asec, obb, mapper and tmpfs ones
        if (line.contains("/dev/block/vold")) {
          if ((! line.contains("/mnt/secure")) &&
            (! line.contains("/mnt/asec")) &&
            (! line.contains("/mnt/obb")) &&
            (! line.contains("/dev/mapper")) &&
            (! line.contains("tmpfs")))
            sdCards.add(mount);
        }
      }
      result = new String[sdCards.size()];
      for (i = 0; i < sdCards.size(); i++) {
        result[i] = sdCards.get(i);
      }
    } catch (FileNotFoundException e) {
      // no mount table; result stays null
    } catch (IOException ex) {
      // read error; result stays null
    } catch (Throwable t) {
      // any other failure; result stays null
    } finally {
      // The reader is closed on every path; a close error is dropped so the built result still
      // returns.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ex) {
          // ignored
        }
      }
    }
    return result;
  }
  
  public static String getDeviceId(Context context)
  {
    TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
    // Falls back to "0" when the telephony service reports no device id.
    return telephonyManager.getDeviceId() == null ? "0" : telephonyManager.getDeviceId();
  }
  
  /**
   * Returns the MD5 of s's default-charset bytes as 32 lowercase hex characters, or an empty
   * string if MD5 is unavailable.
   */
  public static final String md5(final String s) {
      final String MD5 = "MD5";
      try {
          // Create MD5 Hash
          MessageDigest digest = java.security.MessageDigest
                  .getInstance(MD5);
          digest.update(s.getBytes());
          byte messageDigest[] = digest.digest();

          // Create Hex String
          StringBuffer hexString = new StringBuffer();
          for (int i = 0; i < messageDigest.length; i++) {
              String h = Integer.toHexString(0xFF & messageDigest[i]);
              // Pads each byte to two characters: 0x0a gives "a", padded to "0a".
              while (h.length() < 2)
                  h = "0" + h;
              hexString.append(h);
          }
          return hexString.toString();

      } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
      }
      return "";
  }
  
}
