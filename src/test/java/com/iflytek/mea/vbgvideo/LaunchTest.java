/*
 * Follows the launch path. On the first run, the splash starts the guide screen after one second
 * of main-looper time, finishes itself and stores isFirstRun as false in the "share" preferences.
 * On the next run, the splash starts MainActivity instead. That intent then builds MainActivity,
 * whose screen must show the personal and enterprise tags and the three tabs loaded from the mock
 * server.
 */
package com.iflytek.mea.vbgvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.iflytek.mea.vbgvideo.activity.SecondWelComeActivity;
import com.iflytek.mea.vbgvideo.activity.WelComeActvitiy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    @Test
    public void launcherLeadsToTheMainScreenWithTheServersCategories() {
        WelComeActvitiy splash = Robolectric.buildActivity(WelComeActvitiy.class).setup().get();
        // Advances the paused main looper by one second, so work the splash posts within that time
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(SecondWelComeActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(splash.getSharedPreferences("share", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

        WelComeActvitiy secondSplash = Robolectric.buildActivity(WelComeActvitiy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent main = shadowOf(secondSplash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Building from the splash's own intent keeps any extras the splash put on it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        final View root = controller.get().getWindow().getDecorView();
        waitFor(() -> visibleTexts(root).contains("企业场景") && visibleTexts(root).contains("节日"));
        assertTrue(visibleTexts(root).contains("个人场景"));
        assertTrue(visibleTexts(root).contains("热门"));
        assertTrue(visibleTexts(root).contains("企业宣传"));
    }
}
