/*
 * Checks the order in which pub_bas asks ad networks for banners and interstitials, and what it
 * leaves on screen. Each test clears the log just before the action under test, then compares the
 * HOLA log lines that start with BANNER or INTERSTITIAL against the expected order. AppHost resets
 * the static fill and counter fields after every test.
 */
package us.daldelor.control.volume.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdsTest extends AppHost {

    /** The classes of the views in rel_main, bottom first. */
    List<Class<?>> inRelMain() {
        ViewGroup main = activity.findViewById(R.id.rel_main);
        List<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < main.getChildCount(); i++) classes.add(main.getChildAt(i).getClass());
        return classes;
    }

    /**
     * Brings a fresh launch to the ins1 screen. OK closes the cookie notice and Close closes the
     * splash interstitial. The log is cleared before button_start, so only requests made for the
     * new screen count.
     */
    void toIns1() {
        launch();
        tap("OK");
        tap("Close");
        ShadowLog.clear();
        tap("button_start");
    }

    @Test
    public void bannerWaterfallFallsBackInConfigOrder() {
        toIns1();
        // With nothing filling, each failure leads to the next request. The last network's banner
        // is what stays in rel_main, and ban_visible remains false.
        assertEquals(Arrays.asList("BANNER FB", "BANNER FB fails", "BANNER ADMOB", "BANNER ADMOB fail", "BANNER APPBRAIN"), logged("BANNER"));
        assertTrue(inRelMain().contains(AppBrainBanner.class));
        assertFalse(inRelMain().contains(AdView.class));
        assertFalse(activity.gameAds.ban_visible);
    }

    @Test
    public void aFilledBannerStopsTheWaterfall() {
        // The second network's banner fills, so the chain ends at its success line and no third
        // request is logged.
        AdView.fill = true;
        toIns1();
        assertEquals(Arrays.asList("BANNER FB", "BANNER FB fails", "BANNER ADMOB", "BANNER ADMOB Success"), logged("BANNER"));
        assertTrue(inRelMain().contains(AdView.class));
        assertFalse(inRelMain().contains(AppBrainBanner.class));
        assertTrue(activity.gameAds.ban_visible);
    }

    @Test
    public void interstitialWaterfallTriesEachNetworkOnceInOrder() throws Exception {
        serveConfig(PromoTest.DEFAULTS_ONLY);
        launch();
        tap("OK");
        // There is no Close tap here because DEFAULTS_ONLY turns the splash interstitial off.
        tap("button_start");
        tap("button_ok");
        ShadowLog.clear();
        int appBrainBefore = AppBrain.interstitials;
        tap("button_boost");
        // Each request is logged before the failure line of the network before it. The last
        // network's turn is counted by AppBrain.interstitials, which must grow by exactly one.
        assertEquals(Arrays.asList("INTERSTITIAL Admob", "INTERSTITIAL FB", "INTERSTITIAL Admob Fail", "INTERSTITIAL Appnext",
                "INTERSTITIAL FB fail", "INTERSTITIAL Appbrain", "INTERSTITIAL Appnext Fail"), logged("INTERSTITIAL"));
        assertEquals(appBrainBefore + 1, AppBrain.interstitials);
    }

    @Test
    public void aLoadedInterstitialShowsOnlyInTheForeground() throws Exception {
        serveConfig(PromoTest.DEFAULTS_ONLY);
        InterstitialAd.fill = true;
        launch();
        ShadowLog.clear();
        activity.gameAds.ads_interstitial();
        assertEquals(Arrays.asList("INTERSTITIAL Admob", "INTERSTITIAL Admob Success"), logged("INTERSTITIAL"));
        assertEquals(1, InterstitialAd.shown);
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // With an empty process list the app no longer counts as in the foreground, so the second
        // call must log nothing, not even a request.
        shadowOf(manager).setProcesses(Collections.emptyList());
        settle();
        ShadowLog.clear();
        activity.gameAds.ads_interstitial();
        assertEquals(Collections.emptyList(), logged("INTERSTITIAL"));
    }
}
