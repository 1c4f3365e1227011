// Stand-in for the Appnext SDK's interstitial (no ad server here): a load is answered later on the main
// looper, "no fill" unless a test sets fill.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    public static boolean fill = false;
    private OnAdLoaded onLoaded;
    private OnAdError onError;

    public Interstitial(Context context, String placementId) {}

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onLoaded = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onError = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill && onLoaded != null) onLoaded.adLoaded();
            else if (!fill && onError != null) onError.adError("No Ads");
        });
    }

    /**
     * Empty in this stub, while the Appnext SDK shows the loaded ad.
     */
    public void showAd() {}
}
