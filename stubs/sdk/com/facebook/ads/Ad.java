// Stand-in for the Audience Network SDK's ad type (no ad server here).
package com.facebook.ads;

public interface Ad {
}
