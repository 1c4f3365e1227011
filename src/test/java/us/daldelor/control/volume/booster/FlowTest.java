/*
 * Walks the screen states forward and back, then tests the rate prompt and the countdown button of
 * pub_bas. These tests move the main looper's clock by hand with idle, so delays can be crossed in
 * exact steps.
 */
package us.daldelor.control.volume.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import us.daldelor.control.volume.booster.DaldelorBoosterActivity.State;

public class FlowTest extends AppHost {

    /**
     * Unlike settle, this moves the clock by exactly millis and does not wait for threads or
     * dialogs.
     */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void screensStepForwardAndBack() {
        launch();
        tap("OK");
        tap("Close");
        tap("button_start");
        assertEquals(State.ins1, activity.m_state);
        // Entering ins1 requests an interstitial, and going back to splash requests another.
        assertFalse(logged("INTERSTITIAL").isEmpty());
        ShadowLog.clear();
        back();
        assertEquals(State.splash, activity.m_state);
        assertFalse(logged("INTERSTITIAL").isEmpty());
        tap("button_start");
        tap("button_ok");
        assertEquals(State.ins2, activity.m_state);
        tap("button_boost");
        assertEquals(State.boost, activity.m_state);
        back();
        assertEquals(State.ins2, activity.m_state);
        back();
        assertEquals(State.ins1, activity.m_state);
        // The second back, on splash, opens the exit dialog with yes and no buttons. No closes it
        // and leaves the state on splash.
        back();
        back();
        Dialog exit = topDialog();
        assertNotNull(exit.findViewById(R.id.button_yes));
        tap("button_no");
        assertFalse(exit.isShowing());
        assertEquals(State.splash, activity.m_state);
    }

    @Test
    public void ratePromptOpensTheMarketOnce() {
        launch();
        pub_bas ads = activity.gameAds;
        assertFalse(ads.isRated());
        ads.rateApp(3000);
        // At 2900 ms the 3000 ms delay has not passed, so no prompt shows; 200 ms more passes it.
        idle(2900);
        assertNull(ratePrompt());
        idle(200);
        AlertDialog prompt = ratePrompt();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("market://details?id=us.daldelor.control.volume.booster",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The positive button stores rate as false in MisPreferencias. The next launch reads this
        // as rated, and a new rateApp then adds no dialog to the shown count.
        assertFalse(activity.getSharedPreferences("MisPreferencias", 0).getBoolean("rate", true));
        launch();
        assertTrue(activity.gameAds.isRated());
        int shown = ShadowDialog.getShownDialogs().size();
        activity.gameAds.rateApp(100);
        idle(500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void finishCancelsAPendingRatePrompt() {
        launch();
        activity.gameAds.rateApp(1000);
        // finish comes before the 1000 ms delay ends, so idling 2000 ms must not bring the prompt.
        activity.gameAds.finish();
        idle(2000);
        assertNull(ratePrompt());
    }

    AlertDialog ratePrompt() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when the latest alert dialog is some other dialog, so the prompt is
        // recognised only by its message.
        return latest != null && "Do you like it? Please rate with 5 stars!".equals(String.valueOf(shadowOf(latest).getMessage())) ? latest : null;
    }

    @Test
    public void countDownButtonCountsThenStarts() {
        launch();
        Button button = new Button(activity);
        // For a count of 3 the button is grey and disabled, and shows (3) after 10 ms and (2)
        // after another 1000 ms. By 3010 ms it is enabled, reads START and takes the given colour,
        // which equals Color.RED.
        activity.gameAds.countDownButton(button, 3, "#FF0000");
        assertFalse(button.isEnabled());
        assertEquals(Color.GRAY, button.getCurrentTextColor());
        idle(10);
        assertEquals("(3)", button.getText().toString());
        idle(1000);
        assertEquals("(2)", button.getText().toString());
        idle(2000);
        assertTrue(button.isEnabled());
        assertEquals("START", button.getText().toString());
        assertEquals(Color.RED, button.getCurrentTextColor());
    }
}
