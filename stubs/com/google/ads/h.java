// Stand-in for the ad service's view type that the activities hold; a() frees it, and here has
// nothing to free.
package com.google.ads;

import android.app.Activity;

public class h extends AdView
{
    public h(Activity activity, AdSize size, String publisherId)
    {
        super(activity, size, publisherId);
    }

    public void a()
    {
    }
}
