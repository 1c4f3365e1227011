/*
 * Drives one full-screen activity through five screens kept in m_state: splash, two instruction
 * screens, and a boost or undo screen, each built by SetState and left by the back button one step
 * toward splash. On the boost and undo screens an action button opens a progress dialog while a
 * worker thread posts eight timed updates through a Handler to the main thread. The run then sets
 * seven audio streams to their maximum or to half of it. The "Boost" flag in the private "State"
 * preferences records the last choice, and CheckButtonsState reads it to enable the undo button.
 */
package us.daldelor.control.volume.booster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.facebook.appevents.AppEventsLogger;

public class DaldelorBoosterActivity extends Activity {

    /**
     * Screens in the order the forward buttons move through them; boost and undo are siblings,
     * both reached from ins2.
     */
    public enum State { splash, ins1, ins2, boost, undo, };

    /**
     * MSG0 is the progress dialog's first message; the worker's steps 0 to 7 replace it with MSG1
     * to MSG8 in turn, so each text shows for about two seconds.
     */
    public static final String MSG0 = "Get Audio Manager..";
    public static final String MSG1 = "Get sound settings..";
    public static final String MSG2 = "Analize sound channels..";
    public static final String MSG3 = "Boosting Ringtone..";
    public static final String MSG4 = "Boosting Notification sound..";
    public static final String MSG5 = "Boosting Multimedia sound..";
    public static final String MSG6 = "Boosting Alarm sound..";
    public static final String MSG7 = "Finalizing..";
    public static final String MSG8 = "Done!";

    /**
     * Same sequence for the undo run, with MSU0 set first and MSU1 to MSU8 shown at steps 0 to 7.
     */
    public static final String MSU0 = "Get Audio Manager..";
    public static final String MSU1 = "Get sound settings..";
    public static final String MSU2 = "Analize sound channels..";
    public static final String MSU3 = "Unboosting Ringtone..";
    public static final String MSU4 = "Unboosting Notification sound..";
    public static final String MSU5 = "Unboosting Multimedia sound..";
    public static final String MSU6 = "Unboosting Alarm sound..";
    public static final String MSU7 = "Finalizing..";
    public static final String MSU8 = "Done!";

    /**
     * Screen now shown; onBackPressed switches on it, and every SetState case writes it before
     * building its layout.
     */
    State	m_state;
    Context  m_context;
    /**
     * Lets the splash case skip the banner the first time, from onCreate, and call it on every
     * later return to splash.
     */
    boolean  first_time_splash = true;
    /**
     * Rebuilt on each entry to boost or undo; the click handler and worker thread use whichever
     * dialog was built last.
     */
    ProgressDialog m_progDiag;
    /**
     * Created by whichever of ProgressMaxAudio or ProgressDefaultAudio ran last, on the thread
     * that called it.
     */
    Handler  m_updater;
    /**
     * Loop counter written by the worker thread; set to 0 before and after each run.
     */
    int      m_progStep;
    /**
     * Only built for boost; shown by the progress dialog's dismiss listener.
     */
    Dialog   m_ratingDiag;
    /**
     * Static, so it holds the visibility of whichever instance last paused or resumed: false from
     * onPause until onResume.
     */
    public static boolean  isVisible = true;
    public static Activity mainActivity;
    public static boolean  adVisible = false;

    pub_bas	 gameAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set, which is why this precedes
        // SetState.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.FullscreenTheme);
        m_state = State.splash;
        m_context = this;
        // Built before SetState, since the splash click handler and every later case call into it.
        gameAds = new pub_bas(this, R.id.rel_main);
        SetState(State.splash);
        // Static handle to the current instance; onDestroy clears it only while it still points
        // here.
        mainActivity = this;

        gameAds.showCookies();
    }

    @Override
    public void onBackPressed() {
        // Back moves one screen toward splash: boost and undo go to ins2, ins2 to ins1, ins1 to
        // splash; only on splash does it call the exit dialog instead of leaving.
        switch (m_state) {
            case splash:
                gameAds.showExitDialog(500);
                break;

            case ins1:
                gameAds.ads_interstitial();
                SetState(State.splash);
                break;

            case ins2:
                SetState(State.ins1);
                break;

            case boost:
                SetState(State.ins2);
                break;

            case undo:
                SetState(State.ins2);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        // The static reference goes with the screen, so a finished screen can be collected.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        isVisible = false;
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume(){
        isVisible = true;
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    /**
     * Replaces the whole content view for the requested screen, then looks up and wires that
     * layout's buttons; each lookup must follow its setContentView, since the previous layout's
     * views are gone. Re-entering a screen rebuilds it from scratch, including new dialogs for
     * boost and undo.
     */
    public void SetState(State a_state){

        switch (a_state){
            case splash:{
                m_state = State.splash;
                setContentView(R.layout.booster_splash);
                ImageButton button_start = findViewById(R.id.button_start);
                button_start.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        gameAds.ads_interstitial();
                        SetState(State.ins1);
                    }
                });
                if (first_time_splash == true) {
                    first_time_splash = false;
                } else {
                    gameAds.ads_banner();
                }
                break;
            }
            case ins1:{
                m_state = State.ins1;
                setContentView(R.layout.booster_inst1);
                ImageButton button_ok = findViewById(R.id.button_ok);
                button_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SetState(State.ins2);
                    }
                });
                gameAds.ads_banner();
                break;
            }

            case ins2:{
                m_state = State.ins2;
                setContentView(R.layout.booster_inst2);
                // Runs after the inst2 layout is set, because it looks up button_undoboost in it.
                CheckButtonsState();
                ImageButton button_boost = findViewById(R.id.button_boost);
                button_boost.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SetState(State.boost);
                    }
                });
                ImageButton button_undoboost = findViewById(R.id.button_undoboost);
                button_undoboost.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SetState(State.undo);
                    }
                });
                gameAds.ads_banner();
                break;
            }

            case boost:{
                m_state = State.boost;
                setContentView(R.layout.booster_boost);

                gameAds.ads_interstitial();

                // Non-cancelable, so back or an outside touch doesn't close it; only the yes or no
                // button dismisses it.
                m_ratingDiag = new Dialog(this);
                m_ratingDiag.setCancelable(false);
                m_ratingDiag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                m_ratingDiag.requestWindowFeature(Window.FEATURE_NO_TITLE);
                m_ratingDiag.setContentView(R.layout.layout_dialog_rating);

                ImageButton button_yes = m_ratingDiag.findViewById(R.id.button_yes);
                button_yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // A market: URI with this app's package name asks the store app to open
                        // this app's page.
                        intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                        startActivity(intent);
                        // Dismissed after starting the store activity; it appears again only when
                        // the next boost run ends.
                        m_ratingDiag.dismiss();
                    }
                });
                Button button_no = m_ratingDiag.findViewById(R.id.button_no);
                button_no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        gameAds.ads_interstitial();
                        m_ratingDiag.dismiss();
                    }
                });

                m_progDiag = new ProgressDialog(this, ProgressDialog.THEME_TRADITIONAL);
                m_progDiag.setTitle(R.string.s_boosting);
                m_progDiag.setCancelable(false);
                m_progDiag.setMessage(MSG0);
                m_progDiag.setIcon(R.drawable.ic_launcher);
                // Progress starts at 0 with max 100, the scale the step increments are measured
                // against.
                m_progDiag.setProgress(0);
                m_progDiag.setMax(100);
                m_progDiag.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Chains the rating dialog to the end of a boost run: when the worker dismisses
                // the progress dialog, this shows the rating prompt. The undo case sets no such
                // listener, so unboosting ends without it.
                m_progDiag.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        m_ratingDiag.show();
                    }
                });
                // Only wires the action button; nothing runs until it is tapped.
                ProgressMaxAudio();
                gameAds.ads_banner();
                break;
            }

            case undo:{
                m_state = State.undo;
                setContentView(R.layout.booster_undo);

                gameAds.ads_interstitial();

                // Same dialog setup as boost, but titled with a literal string and without a
                // dismiss listener.
                m_progDiag = new ProgressDialog(this, ProgressDialog.THEME_TRADITIONAL);
                m_progDiag.setTitle("Unboost");
                m_progDiag.setCancelable(false);
                m_progDiag.setMessage(MSU0);
                m_progDiag.setIcon(R.drawable.ic_launcher);
                m_progDiag.setProgress(0);
                m_progDiag.setMax(100);
                m_progDiag.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                ProgressDefaultAudio();

                gameAds.ads_banner();
                break;
            }
        }
    }

    @SuppressLint("NewApi")
    public void CheckButtonsState() {
        boolean boost_enabled;
        SharedPreferences settings = getSharedPreferences("State", MODE_PRIVATE);
        boost_enabled = settings.getBoolean("Boost", false);

        ImageButton button_undo = findViewById(R.id.button_undoboost);
        if (boost_enabled){
            button_undo.setAlpha(1.0f);
            button_undo.setEnabled(true);
        } else {
            button_undo.setAlpha(0.2f);
            button_undo.setEnabled(false);
        }
    }

    /**
     * Writes Boost=false with commit, which writes before returning, then sets seven streams to
     * half their own maximum and plays the success sound.
     */
    public void SetDefaultAudio(){
        int default_val, max_val;
        SharedPreferences settings = getSharedPreferences("State", MODE_PRIVATE);
        SharedPreferences.Editor edit;

        edit = settings.edit();
        edit.putBoolean("Boost", false);
        edit.commit();

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division rounds down: a stream with max 15 goes to 7, one with max 7 to 3. Flags
        // 0 asks for the change without showing the volume panel.
        default_val = max_val / 2; audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, default_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        default_val = max_val / 2; audioManager.setStreamVolume(AudioManager.STREAM_RING, default_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        default_val = max_val / 2; audioManager.setStreamVolume(AudioManager.STREAM_ALARM, default_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        default_val = max_val / 2; audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, default_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF);
        default_val = max_val / 2; audioManager.setStreamVolume(AudioManager.STREAM_DTMF, default_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        default_val = max_val / 2; audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, default_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        default_val = max_val / 2; audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, default_val, 0);

        // The completion listener releases the player once the sound ends, so each run frees the
        // player it created.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.success);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }

    /**
     * Mirror of SetDefaultAudio: stores Boost=true, then sets the same seven streams to their own
     * maximum, each read separately since maxima differ per stream.
     */
    public void SetMaxAudio(){
        int max_val;
        SharedPreferences settings = getSharedPreferences("State", MODE_PRIVATE);
        SharedPreferences.Editor edit;

        edit = settings.edit();
        // This flag is what CheckButtonsState reads on ins2 to enable undo.
        edit.putBoolean("Boost", true);
        edit.apply();
        edit.commit();

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, max_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, max_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, max_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF);
        audioManager.setStreamVolume(AudioManager.STREAM_DTMF, max_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, max_val, 0);
        max_val = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max_val, 0);

        MediaPlayer mp = MediaPlayer.create(this, R.raw.success);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }

    /**
     * Binds the boost action button. Each tap shows the dialog and starts a worker thread that
     * sleeps 2000 ms, posts the update for the current step and counts up, eight times, so a run
     * lasts about 16 seconds before the dialog is dismissed and volumes are raised.
     */
    public void ProgressMaxAudio(){
        // The no-argument Handler binds to the calling thread's looper, the main thread here, so
        // posted runnables run where the dialog may be touched.
        m_updater = new Handler();
        m_progStep = 0;

        ImageButton button_boost = findViewById(R.id.button_boost_action);
        button_boost.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_progDiag.show();
                new Thread(new Runnable() {
                    public void run() {
                        m_progStep = 0;
                        // Steps 0 to 7, eight iterations in all.
                        while (m_progStep < 8) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                // An interrupted sleep is only printed; the loop goes on to post
                                // this step without waiting the rest of the delay.
                                e.printStackTrace();
                            }
                            // Each runnable keeps the step it was posted for, since the
                            // worker counts m_progStep up before the runnable runs.
                            final int step = m_progStep;
                            m_updater.post(new Runnable() {
                                public void run() {
                                    // Increments by step are 10, 10, 10, 20, 20, 20, 10, 10; after
                                    // step 6 the total reaches 100, the dialog's max.
                                    if (step == 0) {
                                        m_progDiag.incrementProgressBy(10);
                                        m_progDiag.setMessage(MSG1);
                                    } else if (step == 1) {
                                        m_progDiag.incrementProgressBy(10);
                                        m_progDiag.setMessage(MSG2);
                                    } else if (step == 2) {
                                        m_progDiag.incrementProgressBy(10);
                                        m_progDiag.setMessage(MSG3);
                                    } else if (step == 3) {
                                        m_progDiag.incrementProgressBy(20);
                                        m_progDiag.setMessage(MSG4);
                                    } else if (step == 4) {
                                        m_progDiag.incrementProgressBy(20);
                                        m_progDiag.setMessage(MSG5);
                                    } else if (step == 5) {
                                        m_progDiag.incrementProgressBy(20);
                                        m_progDiag.setMessage(MSG6);
                                    } else if (step == 6) {
                                        m_progDiag.incrementProgressBy(10);
                                        m_progDiag.setMessage(MSG7);
                                    } else if (step == 7){
                                        m_progDiag.setMessage(MSG8);
                                        m_progDiag.incrementProgressBy(10);
                                    }
                                }
                            });
                            m_progStep++;
                        }
                        // Reset so a later tap's run starts counting from 0.
                        m_progStep = 0;
                        // The reset is posted behind the last step's update, so that update can't
                        // add to the next run's progress.
                        m_updater.post(new Runnable() {
                            public void run() {
                                m_progDiag.setProgress(0);
                            }
                        });
                        // Dismissing fires the listener set in SetState, which opens the rating
                        // dialog; SetMaxAudio then runs on this worker thread, not the main one.
                        m_progDiag.dismiss();
                        SetMaxAudio();
                    }
                }).start();
            }});
    }

    /**
     * Undo counterpart of ProgressMaxAudio: same eight two-second steps with the MSU texts, ending
     * in SetDefaultAudio; no rating dialog follows, since the undo dialog has no dismiss listener.
     */
    public void ProgressDefaultAudio(){
        m_updater = new Handler();
        m_progStep = 0;

        ImageButton button_undo = findViewById(R.id.button_undoboost_action);
        button_undo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_progDiag.show();
                new Thread(new Runnable() {
                    public void run() {
                        m_progStep = 0;
                        while (m_progStep < 8) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                // As in the boost run, an interrupted sleep is printed and the
                                // step is still posted.
                                e.printStackTrace();
                            }
                            final int step = m_progStep;
                            m_updater.post(new Runnable() {
                                public void run() {
                                    if (step == 0) {
                                        m_progDiag.incrementProgressBy(10);
                                        m_progDiag.setMessage(MSU1);
                                    } else if (step == 1) {
                                        m_progDiag.incrementProgressBy(10);
                                        m_progDiag.setMessage(MSU2);
                                    } else if (step == 2) {
                                        m_progDiag.incrementProgressBy(10);
                                        m_progDiag.setMessage(MSU3);
                                    } else if (step == 3) {
                                        m_progDiag.incrementProgressBy(20);
                                        m_progDiag.setMessage(MSU4);
                                    } else if (step == 4) {
                                        m_progDiag.incrementProgressBy(20);
                                        m_progDiag.setMessage(MSU5);
                                    } else if (step == 5) {
                                        m_progDiag.incrementProgressBy(20);
                                        m_progDiag.setMessage(MSU6);
                                    } else if (step == 6) {
                                        m_progDiag.incrementProgressBy(10);
                                        m_progDiag.setMessage(MSU7);
                                    } else if (step == 7) {
                                        m_progDiag.setMessage(MSU8);
                                        m_progDiag.incrementProgressBy(10);
                                    }
                                }
                            });
                            m_progStep++;
                        }
                        // Cleared so the next tap on the undo button counts from 0 again.
                        m_progStep = 0;
                        // The reset is posted behind the last step's update, so that update can't
                        // add to the next run's progress.
                        m_updater.post(new Runnable() {
                            public void run() {
                                m_progDiag.setProgress(0);
                            }
                        });
                        // Dismisses from the worker, then SetDefaultAudio lowers the streams and
                        // plays the sound on this same thread.
                        m_progDiag.dismiss();
                        SetDefaultAudio();
                    }
                }).start();
            }});
    }
}
