// Stand-in for the AdMob SDK's interstitial (no ad server here): a load is answered later on the main
// looper, "no fill" unless a test sets fill; show() counts the showing and closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static boolean fill = false;
    public static int shown = 0;
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * AdMob throws unless the ad unit ID is set first; this stub never checks.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) return;
            if (fill) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shown++;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
