package us.daldelor.control.volume.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import promo.PromoServer;

/**
 * Hosts the app as the phone would, for the tests and RunApp: the promo server stand-in, the media
 * player told about the app's sound, the launch from the manifest, taps, the back key, and idling the
 * main looper until the app is quiet. It holds none of the app's logic.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * One server is shared by all tests. served names its folder, so host() restarts the server
     * only after a test switched folders.
     */
    static HttpServer promo;
    static String served;
    DaldelorBoosterActivity activity;
    ShadowMediaPlayer sound;
    /**
     * Kept in order, with a repeat of the last message dropped (see note).
     */
    final List<String> progressMessages = new ArrayList<>();
    /**
     * Each progress dialog is noted and given a text listener only once.
     */
    final Set<Dialog> watched = new HashSet<>();

    /** Stops the promo server stand-in that runs, and serves the files of folder instead. */
    static void serve(String folder) throws IOException {
        // Only one server runs at a time.
        if (promo != null) promo.stop(0);
        promo = PromoServer.start(folder);
        served = folder;
    }

    /** Serves a crossx.txt of the given text, beside the promo images, from a folder of its own. */
    static void serveConfig(String crossx) throws IOException {
        // Each call gets a new temp folder, so one test's config never reaches another. The images
        // are copied so the app still finds them beside crossx.txt.
        Path folder = Files.createTempDirectory("promo");
        for (String image : new String[] {"interstitial.jpg", "studio_icon1.png", "studio_icon2.png", "studio_icon3.png"}) {
            Files.copy(Paths.get(PromoServer.FOLDER, image), folder.resolve(image));
        }
        Files.write(folder.resolve("crossx.txt"), crossx.getBytes(StandardCharsets.UTF_8));
        serve(folder.toString());
    }

    /** What pub_bas logged that starts with prefix. */
    static List<String> logged(String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HOLA")) {
            if (item.msg.startsWith(prefix)) messages.add(item.msg);
        }
        return messages;
    }

    @Before
    public void host() throws IOException {
        // A test that called serveConfig leaves its temp folder served. This puts the shared
        // folder back before the next test.
        if (!PromoServer.FOLDER.equals(served)) serve(PromoServer.FOLDER);
        // Every sound reports a 300 ms length with no preparation delay, so it ends within a few
        // settle turns. The last player created is kept in sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = shadow);
    }

    @After
    public void resetStandIns() {
        // These fields are static. A value one test sets would otherwise carry into the next test.
        com.flurry.android.FlurryAgent.inits = 0;
        com.onesignal.OneSignal.inits = 0;
        com.facebook.appevents.AppEventsLogger.activations = 0;
        com.facebook.appevents.AppEventsLogger.deactivations = 0;
        com.google.android.gms.ads.AdView.fill = false;
        com.google.android.gms.ads.InterstitialAd.fill = false;
        com.google.android.gms.ads.InterstitialAd.shown = 0;
        com.facebook.ads.AdView.fill = false;
        com.facebook.ads.InterstitialAd.fill = false;
        com.appnext.ads.interstitial.Interstitial.fill = false;
        com.appbrain.AppBrain.interstitials = 0;
    }

    void launch() {
        // setup() takes the activity through create, start and resume. settle then lets the app's
        // background loading finish.
        activity = Robolectric.buildActivity(DaldelorBoosterActivity.class).setup().get();
        settle();
    }

    /**
     * Idles the main looper, 100 ms of its clock at a time, until no background task or plain worker
     * thread runs and no progress dialog shows for eight turns in a row (at most 30 s); notes each
     * message that a progress dialog shows on the way.
     */
    void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A wall-clock bound, so a task that never ends stops the wait after 30 s and does not
        // hang the run.
        long end = System.currentTimeMillis() + 30000;
        // quiet counts turns in a row with nothing busy. Setting it to -1 lets the loop's ++
        // restart it at 0, so a busy turn 5 needs eight more quiet turns.
        for (int quiet = 0; quiet < 8 && System.currentTimeMillis() < end; quiet++) {
            if (tasks.getActiveCount() > 0) quiet = -1;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Threads started with a plain new Thread() get Java's default names, Thread-N.
                if (thread.getName().startsWith("Thread-")) quiet = -1;
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    quiet = -1;
                    // add returns false for a dialog already seen. Later message changes arrive
                    // through the listener watch adds.
                    if (watched.add(dialog)) {
                        note(shadowOf((ProgressDialog) dialog).getMessage());
                        watch(dialog.getWindow().getDecorView());
                    }
                }
            }
            // The looper's clock moves 100 ms per turn, while the real sleep gives worker threads
            // wall time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(50);
        }
    }

    void note(CharSequence message) {
        String text = String.valueOf(message);
        // Empty texts and a repeat of the last text are dropped, so a message set twice in a row
        // counts once.
        if (text.length() > 0 && (progressMessages.isEmpty() || !progressMessages.get(progressMessages.size() - 1).equals(text))) {
            progressMessages.add(text);
        }
    }

    /** Notes each text that the message views of a progress dialog take. */
    void watch(View view) {
        if (view.getId() == android.R.id.message && view instanceof TextView) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

                public void onTextChanged(CharSequence text, int start, int before, int count) {}

                public void afterTextChanged(Editable text) {
                    note(text);
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) watch(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The dialog that shows on top, or null when only the activity shows. */
    static Dialog topDialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The last dialog in the shown list that is still showing is taken as the one on top.
            if (dialog.isShowing()) top = dialog;
        }
        return top;
    }

    View topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    static View withText(View view, String text) {
        // Texts are trimmed, so a tap on "Close" finds the button whose text is " Close ".
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            // Children are searched last first, because later children draw above earlier ones.
            // Where a text repeats, the view on top wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's down and up at the centre of the view with that id name, or that text, in the window that shows. */
    void tap(String name) {
        View root = topWindow();
        // getIdentifier returns 0 when no id has that name, and the name is then taken as a text.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id != 0 ? root.findViewById(id) : withText(root, name);
        if (view == null) throw new AssertionError("no " + name + " in the window that shows");
        tap(view);
    }

    /** As on a phone, the finger's up reaches no window that its down closed. */
    void tap(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, which is what the root view's dispatch expects.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        if (root.isAttachedToWindow()) {
            // The up comes 50 ms after the down, a short press.
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
    }

    void back() {
        View root = topWindow();
        // Activity and Dialog act on the back key's up, so both down and up are sent.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }
}
