// Stand-in for the Audience Network SDK's banner view (no ad server here): a load is answered later on
// the main looper, "no fill" unless a test sets fill; a filled banner shows a plain label.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    public static boolean fill = false;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // With no listener, this stub loads nothing; the SDK loads the banner anyway.
            if (listener == null) return;
            if (fill) {
                setText("Audience Network banner");
                setBackgroundColor(Color.CYAN);
                setTextColor(Color.BLACK);
                listener.onAdLoaded(this);
            } else listener.onError(this, AdError.NO_FILL);
        });
    }
}
