// Stand-in for the AppBrain SDK (no ad server here): init and the interstitial are counted, nothing shows.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static int inits = 0;
    public static int interstitials = 0;
    private static final AppBrain ads = new AppBrain();

    public static void init(Context context) {
        inits++;
    }

    public static AppBrain getAds() {
        return ads;
    }

    public void showInterstitial(Context context) {
        interstitials++;
    }
}
