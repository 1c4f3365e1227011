/*
 * Checks when the cookie notice shows and how pub_bas.isEU decides. Before calling into the app,
 * the tests set the default time zone and the SIM and network country codes on the telephony
 * shadow. The notice shows once on a first EU start, and OK stores isFirstRun as false so later
 * launches add no notice.
 */
package us.daldelor.control.volume.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CookiesTest extends AppHost {
    /**
     * Captured when the test object is built, because TimeZone.setDefault changes the zone for the
     * whole JVM and restoreZone must put it back.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
    }

    /** The cookie notices shown so far. */
    static List<AlertDialog> notices() {
        List<AlertDialog> notices = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Notices are told apart from other alert dialogs by their Cookies title.
            if (dialog instanceof AlertDialog && "Cookies".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                notices.add((AlertDialog) dialog);
            }
        }
        return notices;
    }

    @Test
    public void firstStartInTheEuShowsTheNoticeOnce() {
        // No country codes are set here, so the UTC zone alone makes this start count as EU.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
        launch();
        assertEquals(1, notices().size());
        AlertDialog notice = notices().get(0);
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.cookies_msg), ((TextView) shadowOf(notice).getView()).getText().toString());
        tap("OK");
        assertFalse(notice.isShowing());
        assertFalse(activity.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));
        launch();
        // The shown-dialog list keeps earlier dialogs, so a count still at one means the second
        // launch added no notice.
        assertEquals(1, notices().size());
    }

    @Test
    public void outsideTheEuNoNoticeShows() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // The zone and both country codes are set outside the EU, so none of the checks can report
        // EU.
        phone().setSimCountryIso("us");
        phone().setNetworkCountryIso("us");
        launch();
        assertTrue(notices().isEmpty());
    }

    @Test
    public void isEuFollowsSimNetworkThenTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        launch();
        pub_bas ads = activity.gameAds;
        // The SIM code is checked first. With SIM us and network fr the network code still makes
        // it EU, but with a CDMA or no phone type it does not, so the New York zone gives false.
        phone().setSimCountryIso("de");
        assertTrue(ads.isEU(activity));
        phone().setSimCountryIso("us");
        phone().setNetworkCountryIso("fr");
        assertTrue(ads.isEU(activity));
        phone().setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertFalse(ads.isEU(activity));
        phone().setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertFalse(ads.isEU(activity));
        // Only the zone changes from here: Lisbon and UTC count as EU and Tokyo does not.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));
        assertTrue(ads.isEU(activity));
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertFalse(ads.isEU(activity));
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
        assertTrue(ads.isEU(activity));
    }
}
