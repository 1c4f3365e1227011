/*
 * Checks what one start of the activity sets up: the application class, one init each for the
 * analytics and push libraries, the splash state with its start button, and the app-event
 * activation and deactivation counts across resume and pause.
 */
package us.daldelor.control.volume.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.onesignal.OneSignal;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends AppHost {

    @Test
    public void startShowsSplashOnceTheInterstitialAnswers() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Appli);
        launch();
        assertEquals(1, FlurryAgent.inits);
        assertEquals(1, OneSignal.inits);
        assertEquals(DaldelorBoosterActivity.State.splash, activity.m_state);
        assertNotNull(activity.findViewById(R.id.button_start));
        // The first dialog ever shown is the Initializing.. progress dialog, and it must already
        // be closed once launch has settled.
        Dialog initializing = ShadowDialog.getShownDialogs().get(0);
        assertTrue(initializing instanceof ProgressDialog);
        assertEquals("Initializing..", String.valueOf(shadowOf((ProgressDialog) initializing).getMessage()));
        assertFalse(initializing.isShowing());
    }

    @Test
    public void resumeAndPauseReachAppEvents() {
        // setup() takes the activity through resume, which gives one activation before pause.
        ActivityController<DaldelorBoosterActivity> controller = Robolectric.buildActivity(DaldelorBoosterActivity.class).setup();
        assertEquals(1, AppEventsLogger.activations);
        assertEquals(0, AppEventsLogger.deactivations);
        controller.pause();
        assertEquals(1, AppEventsLogger.deactivations);
    }
}
