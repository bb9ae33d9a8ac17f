// Stand-in for the ad service's banner view: no ad service is rebuilt here. It is an empty view
// that takes the banner's place in the layout, loads nothing and has nothing to free.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
    /**
     * Size and publisher ID are ignored, so the view measures as a plain View, unlike the real
     * banner, which sizes itself to the ad size.
     */
    public AdView(Activity activity, AdSize size, String publisherId)
    {
        super(activity);
    }

    public void loadAd(AdRequest request)
    {
    }

    public void destroy()
    {
    }
}
