// Stand-in for the Audience Network SDK's load error (no ad server here).
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
