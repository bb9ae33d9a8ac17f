// Stand-in for the ad service's banner sizes: only the one size the app names.
package com.google.ads;

public class AdSize
{
    /**
     * BANNER here carries no width or height, unlike the real 320×50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
