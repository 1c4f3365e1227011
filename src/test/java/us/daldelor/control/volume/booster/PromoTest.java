/*
 * Checks how the app applies the crossx.txt it reads from the local promo server. It covers which
 * lines win, where the promo interstitial and icons show, and that an empty folder leaves every
 * field at its default. Each test uses either the default folder, whose file holds lines for this
 * app, or its own text through serveConfig. config puts the parsed values into one array for a
 * single comparison.
 */
package us.daldelor.control.volume.booster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PromoTest extends AppHost {
    /** A config with no line for this app: the first line and the first promo pair count. */
    static final String DEFAULTS_ONLY = "admob-facebook-appnext-appbrain/admob-facebook-appbrain\n"
            + "crossx&other&example&app\nappbrain-appnext-facebook-admob/appbrain-facebook-admob\n"
            + "CROSSXPROMO_PROMO\nsplashinter_false-splashicons_true-exiticons_false\n"
            + "com.example.default1-com.example.default2-com.example.default3\n"
            + "crossx&other&example&app\nsplashinter_true-splashicons_true-exiticons_true\n"
            + "com.example.other1-com.example.other2-com.example.other3\n";

    /** Only the exit dialog is to show the promo icons. */
    static final String EXIT_ICONS_ONLY = "admob-facebook-appnext-appbrain/admob-facebook-appbrain\n"
            + "CROSSXPROMO_PROMO\nsplashinter_false-splashicons_false-exiticons_true\n"
            + "com.example.default1-com.example.default2-com.example.default3\n";

    /**
     * The order is four interstitial networks, three banner networks, the three show flags joined
     * by dashes, then the three app ids.
     */
    static String[] config(pub_bas ads) {
        return new String[] {ads.int_net1, ads.int_net2, ads.int_net3, ads.int_net4, ads.ban_net1, ads.ban_net2, ads.ban_net3,
                ads.splashinter + "-" + ads.splashicons + "-" + ads.exiticons, ads.app1_url, ads.app2_url, ads.app3_url};
    }

    String opened() {
        // Each call takes the next started intent off the queue, so a second call reads a
        // different intent.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    View relMain() {
        return activity.findViewById(R.id.rel_main);
    }

    @Test
    public void theAppsOwnLinesComeBeforeTheDefaults() {
        launch();
        // With the default folder, the values come from this app's own lines rather than from the
        // default lines.
        assertArrayEquals(new String[] {"facebook", "admob", "appnext", "appbrain", "facebook", "admob", "appbrain",
                "true-true-true", "com.example.promo1", "com.example.promo2", "com.example.promo3"}, config(activity.gameAds));
    }

    @Test
    public void withoutItsTagTheDefaultsCountAndTheExitDialogIsPlain() throws Exception {
        serveConfig(DEFAULTS_ONLY);
        launch();
        // The default flags give false-true-false, so there is no splash interstitial to close
        // before back.
        assertArrayEquals(new String[] {"admob", "facebook", "appnext", "appbrain", "admob", "facebook", "appbrain",
                "false-true-false", "com.example.default1", "com.example.default2", "com.example.default3"}, config(activity.gameAds));
        tap("OK");
        back();
        Dialog exit = topDialog();
        assertNotNull(exit.findViewById(R.id.button_yes));
        // exiticons is false, so the exit dialog has its yes button but none of the icon views.
        assertNull(exit.findViewById(R.id.img_icon1));
        tap("button_no");
        assertFalse(exit.isShowing());
    }

    @Test
    public void splashInterstitialShowsUntilClosedAndBlocksTheExitDialog() {
        launch();
        tap("OK");
        pub_bas ads = activity.gameAds;
        // With splashinter true, the promo image sits in rel_main with its Close button as soon as
        // the notice is gone.
        assertSame(relMain(), ads.app1_interstitial.getParent());
        assertEquals(" Close ", ads.app1_interstitial_close.getText().toString());
        assertNotNull(((ImageView) ads.app1_interstitial).getDrawable());
        back();
        // While the interstitial shows, back opens no dialog. Only after Close removes both views
        // does back bring up the exit dialog.
        assertNull(topDialog());
        tap("Close");
        assertNull(ads.app1_interstitial.getParent());
        assertNull(ads.app1_interstitial_close.getParent());
        back();
        assertNotNull(topDialog());
    }

    @Test
    public void touchOnTheSplashInterstitialOpensApp1() {
        launch();
        tap("OK");
        tap(activity.gameAds.app1_interstitial);
        // Touching the image opens the first app id's market page and also takes the image off the
        // screen.
        assertEquals("market://details?id=com.example.promo1", opened());
        assertNull(activity.gameAds.app1_interstitial.getParent());
    }

    @Test
    public void splashIconsShowAndOpenTheirApps() {
        launch();
        tap("OK");
        tap("Close");
        pub_bas ads = activity.gameAds;
        for (ImageView icon : new ImageView[] {ads.app1_icon, ads.app2_icon, ads.app3_icon}) {
            assertSame(relMain(), icon.getParent());
            // Each icon must sit in rel_main and carry the ready tag, and the second icon opens
            // the second app id.
            assertEquals("ready", icon.getTag());
        }
        tap(ads.app2_icon);
        assertEquals("market://details?id=com.example.promo2", opened());
    }

    @Test
    public void exitDialogShowsThePromoIcons() {
        launch();
        tap("OK");
        tap("Close");
        back();
        Dialog exit = topDialog();
        for (int id : new int[] {R.id.img_icon1, R.id.img_icon2, R.id.img_icon3}) {
            assertNotNull(((ImageView) exit.findViewById(id)).getDrawable());
        }
        // The icon is found by its id name. Tapping it opens the third app id and closes the exit
        // dialog.
        tap("img_icon3");
        assertEquals("market://details?id=com.example.promo3", opened());
        assertFalse(exit.isShowing());
    }

    @Test
    public void exitIconsAloneStayOffTheSplashScreen() throws Exception {
        serveConfig(EXIT_ICONS_ONLY);
        launch();
        tap("OK");
        pub_bas ads = activity.gameAds;
        for (ImageView icon : new ImageView[] {ads.app1_icon, ads.app2_icon, ads.app3_icon}) {
            // splashicons is false, so the icons still get their ready tag but are not added to
            // any parent. The exit dialog shows them because exiticons is true.
            assertNull(icon.getParent());
            assertEquals("ready", icon.getTag());
        }
        back();
        assertNotNull(topDialog().findViewById(R.id.img_icon1));
    }

    @Test
    public void withoutItsConfigTheAppRunsOnItsDefaults() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception on any thread is collected instead of ending the run. The finally
        // block restores the previous handler even when launch throws.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            serve(Files.createTempDirectory("promo").toString());
            launch();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
        // The empty folder holds no crossx.txt, so every network and app id stays empty and every
        // flag false, yet banner requests are still logged.
        assertArrayEquals(new String[] {"", "", "", "", "", "", "", "false-false-false", "", "", ""}, config(activity.gameAds));
        assertFalse(logged("BANNER").isEmpty());
    }
}
