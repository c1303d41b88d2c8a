/*
 * Robolectric test that starts the app from its splash activity twice and records each screen.
 * Each round builds the splash, advances simulated time by one second, then builds the activity
 * the splash started; on MainActivity it also waits for a known text and for pending replies. show
 * prints the visible texts and writes a PNG, and dialogs still showing are captured as well.
 */
package com.iflytek.mea.vbgvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.iflytek.mea.vbgvideo.activity.WelComeActvitiy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The README's start command: opens the app from its launcher twice, as a person would the first
 * time and the next time. It plays only the host's part (advancing the clock, starting each
 * activity the app starts) and prints and saves (target/start-*.png) each screen it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws IOException {
        for (int launch = 1; launch <= 2; launch++) {
            Activity splash = Robolectric.buildActivity(WelComeActvitiy.class).setup().get();
            show("launch-" + launch + "-splash", splash.getWindow().getDecorView());
            // Runs every main-looper task due within the next simulated second; the next step
            // expects the splash to have started an activity by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // Robolectric only records started activities, so the test builds this one itself; if
            // none was started, next is null and activityClass fails.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            final View root = screen.getWindow().getDecorView();
            if (screen instanceof MainActivity) {
                // Fails through waitFor if this text has not appeared after 10 seconds.
                waitFor(() -> visibleTexts(root).contains("企业宣传"));
                // Lets replies still in flight land so the capture shows the loaded screen.
                settleRequests();
            }
            show("launch-" + launch + "-" + screen.getClass().getSimpleName(), root);
            // Counts only dialogs still showing, so their captures are numbered from 1 without
            // gaps.
            int shown = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    show("launch-" + launch + "-dialog-" + ++shown, dialog.getWindow().getDecorView());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(String name, View view) throws IOException {
        System.out.println("== " + name + ": " + visibleTexts(view));
        // At least 1 by 1, since createBitmap rejects a zero size, which an unmeasured view
        // reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", "start-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }
}
