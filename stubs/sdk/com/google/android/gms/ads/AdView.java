// Stand-in for the AdMob SDK's banner view (no ad server here): a load is answered later on the main
// looper, "no fill" unless a test sets fill; a filled banner shows a plain label.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {
    public static boolean fill = false;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * AdMob throws if the size or unit ID is unset; this stub never checks.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fill) {
                setText("AdMob banner");
                setBackgroundColor(Color.YELLOW);
                setTextColor(Color.BLACK);
                listener.onAdLoaded();
            } else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }
}
