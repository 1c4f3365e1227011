package us.daldelor.control.volume.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start here: launches it as the phone does, then delivers the taps of -Dtaps one by one (a
 * view id's name or a text that shows; "back" is the back key), and after each step prints the screen,
 * the dialog that shows and the intents the app started, and saves PNGs under target/.
 * mvn -q test -Dtest=RunApp -Dtaps="OK Close button_start button_ok"
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppHost {

    @Test
    public void run() throws IOException {
        launch();
        report("run-0-start");
        // With no taps given, only the start is reported.
        String taps = System.getProperty("taps", "").trim();
        int step = 0;
        // "".split would yield one empty tap, hence the isEmpty check. Taps are split on any run
        // of whitespace.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            if (tap.equals("back")) back();
            else tap(tap);
            // Steps are numbered from 1. The launch is step 0.
            report("run-" + ++step + "-" + tap);
        }
    }

    void report(String step) throws IOException {
        System.out.println("== " + step + ": screen " + activity.m_state);
        for (String message : progressMessages) System.out.println("   progress dialog: " + message);
        // Cleared so each step prints only the messages that appeared during it.
        progressMessages.clear();
        Dialog dialog = topDialog();
        if (dialog != null) {
            StringBuilder shown = new StringBuilder();
            if (dialog instanceof AlertDialog) shown.append(" title '").append(shadowOf((AlertDialog) dialog).getTitle()).append("'");
            describe(dialog.getWindow().getDecorView(), shown);
            System.out.println("   dialog:" + shown);
        }
        // Drains the queue of started activities, so each intent is printed once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("   started: " + intent.getData());
        }
        // The path is relative to the working directory, which under mvn test holds target/.
        save(activity.getWindow().getDecorView(), "target/" + step + ".png");
        if (dialog != null) save(dialog.getWindow().getDecorView(), "target/" + step + "-dialog.png");
    }

    /** The app's view ids and the texts that show in a window. */
    void describe(View view, StringBuilder shown) {
        // A hidden or gone view and everything under it are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        // App resource ids have 0x7f as their package byte, so framework ids such as
        // android.R.id.message are skipped.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) shown.append(" ").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) shown.append(" '").append(((TextView) view).getText()).append("'");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    static void save(View view, String path) throws IOException {
        // A view not yet laid out has 0 width or height, which createBitmap rejects, so the bitmap
        // is at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only under the NATIVE graphics mode set on the class.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
