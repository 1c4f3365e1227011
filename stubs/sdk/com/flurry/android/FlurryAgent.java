// Stand-in for the Flurry analytics SDK (its servers can't be reached here): counts init calls.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static int inits = 0;

    public static void init(Context context, String apiKey) {
        inits++;
    }
}
