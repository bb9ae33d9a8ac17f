// Stand-in for the ad service's view type that the activities hold, and AdView's base; a() frees
// it, and here has nothing to free.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class h extends View
{
    public h(Activity activity)
    {
        super(activity);
    }

    public void a()
    {
    }
}
