/*
 * Drives the boost and undo screens to their end and checks the results. It looks at each progress
 * message in order, every listed stream's final volume, the saved Boost flag, the success sound,
 * and the rating dialog. toIns2 brings a fresh launch to the ins2 screen. The progress messages
 * come from AppHost's dialog watcher, which records a text only when it differs from the last one
 * recorded.
 */
package us.daldelor.control.volume.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.daldelor.control.volume.booster.DaldelorBoosterActivity.*;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

public class BoostTest extends AppHost {
    /**
     * These are the streams assertStreams checks. After a boost each must be at its maximum, and
     * after an undo at half of it.
     */
    static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_DTMF, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL};

    void toIns2() {
        launch();
        tap("OK");
        tap("Close");
        tap("button_start");
        tap("button_ok");
    }

    /** Each stream's volume against its maximum, halved as often as halve says. */
    void assertStreams(boolean halve) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        for (int stream : STREAMS) {
            int max = audio.getStreamMaxVolume(stream);
            // Halving uses integer division, so a maximum of 15 must end at 7 and a maximum of 7
            // at 3.
            assertEquals("stream " + stream, halve ? max / 2 : max, audio.getStreamVolume(stream));
        }
    }

    /** The success sound played, and its player was released when it ended. */
    void assertSoundPlayed() {
        assertNotNull(sound);
        // The player state is END only after release, so this also checks that the player was
        // freed.
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
    }

    @Test
    public void boostStepsInOrderThenMaxVolumesAndRating() {
        toIns2();
        View undo = activity.findViewById(R.id.button_undoboost);
        // Before any boost has been recorded, undo is disabled and dimmed to an alpha of 0.2.
        assertFalse(undo.isEnabled());
        assertEquals(0.2f, undo.getAlpha(), 0.001f);
        tap("button_boost");
        assertEquals(State.boost, activity.m_state);
        tap("button_boost_action");
        assertEquals(activity.getString(R.string.s_boosting), String.valueOf(shadowOf(activity.m_progDiag).getTitle()));
        // Each MSG constant appears once, because note skips a text equal to the one just
        // recorded.
        assertEquals(Arrays.asList(MSG0, MSG1, MSG2, MSG3, MSG4, MSG5, MSG6, MSG7, MSG8), progressMessages);
        assertEquals("the next run starts empty", 0, activity.m_progDiag.getProgress());
        assertStreams(false);
        assertTrue(activity.getSharedPreferences("State", 0).getBoolean("Boost", false));
        assertSoundPlayed();
        assertTrue(activity.m_ratingDiag.isShowing());
        tap("button_yes");
        assertFalse(activity.m_ratingDiag.isShowing());
        // Yes on the rating dialog opens the market page for the app's own package.
        assertEquals("market://details?id=us.daldelor.control.volume.booster",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingNoAsksForAnInterstitial() {
        toIns2();
        tap("button_boost");
        // The rating dialog is shown directly, so No can be tapped without running a boost first.
        activity.m_ratingDiag.show();
        settle();
        ShadowLog.clear();
        tap("button_no");
        assertFalse(activity.m_ratingDiag.isShowing());
        assertFalse(logged("INTERSTITIAL").isEmpty());
    }

    @Test
    public void undoAfterABoostHalvesVolumes() {
        toIns2();
        // SetMaxAudio is called in place of a boost run. Going back and tapping button_ok
        // re-enters ins2, where undo must now be enabled at full alpha.
        activity.SetMaxAudio();
        back();
        tap("button_ok");
        View undo = activity.findViewById(R.id.button_undoboost);
        assertTrue(undo.isEnabled());
        assertEquals(1.0f, undo.getAlpha(), 0.001f);
        tap("button_undoboost");
        assertEquals(State.undo, activity.m_state);
        // sound is cleared so that assertSoundPlayed checks a player created by the undo run,
        // since the create listener sets it again.
        sound = null;
        tap("button_undoboost_action");
        assertEquals(Arrays.asList(MSU0, MSU1, MSU2, MSU3, MSU4, MSU5, MSU6, MSU7, MSU8), progressMessages);
        assertEquals("the next run starts empty", 0, activity.m_progDiag.getProgress());
        assertStreams(true);
        assertFalse(activity.getSharedPreferences("State", 0).getBoolean("Boost", true));
        assertSoundPlayed();
        back();
        // Once the undo has stored Boost as false, ins2 shows undo disabled again.
        assertFalse(activity.findViewById(R.id.button_undoboost).isEnabled());
    }
}
