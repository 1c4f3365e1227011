// Stand-in for the Audience Network SDK's interstitial (no ad server here): a load is answered later on
// the main looper, "no fill" unless a test sets fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public static boolean fill = false;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fill) listener.onAdLoaded(this);
            else listener.onError(this, AdError.NO_FILL);
        });
    }

    /**
     * Unlike the SDK, this never calls onInterstitialDismissed when the ad closes.
     */
    public void show() {
        if (listener != null) listener.onInterstitialDisplayed(this);
    }
}
