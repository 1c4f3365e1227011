// Stand-in for the OneSignal push SDK (its servers can't be reached here): counts init calls.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static int inits = 0;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void init() {
            inits++;
        }
    }
}
