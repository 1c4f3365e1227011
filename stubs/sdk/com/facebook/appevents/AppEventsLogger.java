// Stand-in for the Facebook SDK's app events logger (its servers can't be reached here): counts the calls.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static int activations = 0;
    public static int deactivations = 0;

    public static void activateApp(Context context) {
        activations++;
    }

    public static void deactivateApp(Context context) {
        deactivations++;
    }
}
