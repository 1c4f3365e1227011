// Stand-in for the Appnext SDK's load callback (no ad server here).
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
