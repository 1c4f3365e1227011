// Stand-in for the AppBrain SDK (no ad server here): the interstitials are counted, nothing shows.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static int interstitials = 0;
    private static final AppBrain ads = new AppBrain();

    public static void init(Context context) {}

    public static AppBrain getAds() {
        return ads;
    }

    /**
     * The AppBrain SDK shows an interstitial here; this stub only counts the call.
     */
    public void showInterstitial(Context context) {
        interstitials++;
    }
}
