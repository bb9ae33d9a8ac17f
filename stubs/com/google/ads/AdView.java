// Stand-in for the ad service's banner view: no ad service is rebuilt here. It is an empty view
// that takes the banner's place in the layout and loads nothing.
package com.google.ads;

import android.app.Activity;

public class AdView extends h
{
    public AdView(Activity activity, AdSize size, String publisherId)
    {
        super(activity);
    }

    public void loadAd(AdRequest request)
    {
    }
}
