/*
 * Drives the splash screen, the five-page guide, the maker square tab of MainActivity and
 * ShowBigFragmentActivity under Robolectric, with requests answered by the test application's
 * local server. Swipes reach ViewPagers as real touch events followed by frames of idling and
 * drawing, so page changes go through the pager's own paging logic. Assertions read drawable
 * resource ids from shadows and count recorded request paths. One test swaps in a dispatcher that
 * drops every connection and must set it back to null to restore normal answers.
 */
package com.iflytek.mea.vbgvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.SecondWelComeActivity;
import com.iflytek.mea.vbgvideo.activity.ShowBigFragmentActivity;
import com.iflytek.mea.vbgvideo.activity.WelComeActvitiy;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.wsagvideo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class WelcomeAndMakerSquareTest extends AppTestCase {
    /**
     * Expected guide images in page order; page i must show GUIDE[i].
     */
    private static final int[] GUIDE = {R.drawable.start1, R.drawable.start2, R.drawable.start3,
            R.drawable.start4, R.drawable.start5};

    @Test
    public void splashShowsItsImageForAFullSecond() {
        long created = SystemClock.uptimeMillis();
        WelComeActvitiy splash = Robolectric.buildActivity(WelComeActvitiy.class).setup().get();
        assertEquals(R.drawable.splashwsag, resId(splash.findViewById(R.id.wel_image)));
        // Idles until 999 ms after creation: created at t with the clock now at t+40, it idles 959
        // ms. Nothing has started yet and the splash is not finishing. One more second passes the
        // one-second mark, and then it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideMarksTheCurrentPageAndStartsFromTheLastOne() {
        SecondWelComeActivity guide = Robolectric.buildActivity(SecondWelComeActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        ViewGroup dots = guide.findViewById(R.id.layout_ll_id);
        View start = guide.findViewById(R.id.start_image);
        // Five pages. For each one, the pager, the dots and the start button are checked after
        // swiping to it.
        assertEquals(5, pager.getAdapter().getCount());
        for (int page = 0; page < 5; page++) {
            if (page > 0) {
                swipe(pager, true);
            }
            assertEquals(page, pager.getCurrentItem());
            // ViewPager keeps only nearby pages as children, so the image is searched among the
            // attached pages rather than looked up by index.
            assertTrue(pageImages(pager).contains(GUIDE[page]));
            for (int i = 0; i < 5; i++) {
                // Dot i shows starticon for the current page and icon02 for every other page.
                assertEquals(i == page ? R.drawable.starticon : R.drawable.icon02, resId(dots.getChildAt(i)));
            }
            // The start button is visible only on the last page (index 4), and INVISIBLE rather
            // than GONE elsewhere.
            assertEquals(page == 4 ? View.VISIBLE : View.INVISIBLE, start.getVisibility());
        }
        // Swiping back from the last page hides the button again. Swiping forward once more and
        // tapping it opens MainActivity and finishes the guide.
        swipe(pager, false);
        assertEquals(View.INVISIBLE, start.getVisibility());
        swipe(pager, true);
        start.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void makerSquareTabShowsBothBannerListsAndSwitchesPages() {
        MainActivity main = startMakerSquare();
        View fakeX = main.findViewById(R.id.fakex_view);
        View fight = main.findViewById(R.id.fightphoto_layout);
        // Both banner lists load asynchronously, so the test waits until each shows its two
        // titles.
        waitFor(() -> visibleTexts(fakeX).size() == 2 && visibleTexts(fight).size() == 2);
        assertEquals(Arrays.asList("装逼神器一", "装逼神器二"), visibleTexts(fakeX));
        assertEquals(Arrays.asList("动态广场一", "动态广场二"), visibleTexts(fight));
        ViewPager pager = main.findViewById(R.id.ms_viewpager);
        // Page 0 of the maker square pager sits at left 0 and page 1 one pager width to the right,
        // so both pages were laid out side by side.
        assertEquals(0, ((View) fakeX.getParent()).getLeft());
        assertEquals(pager.getWidth(), ((View) fight.getParent()).getLeft());

        TextView fakeTab = main.findViewById(R.id.fakex_tv);
        TextView bgTab = main.findViewById(R.id.bgmaker_tv);
        // The selected tab's text turns white and the other tab takes R.color.select. Each tab
        // click also moves the pager.
        int select = main.getResources().getColor(R.color.select);
        bgTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, bgTab.getCurrentTextColor());
        assertEquals(select, fakeTab.getCurrentTextColor());
        fakeTab.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.WHITE, fakeTab.getCurrentTextColor());
        assertEquals(select, bgTab.getCurrentTextColor());

        swipe(pager, true);
        assertEquals(1, pager.getCurrentItem());
        swipe(pager, false);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void offlineRetryReloadsAndFollowsTheServerCheck() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Starting with no active network shows the error layout instead of the pager.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = startMakerSquare();
        View error = main.findViewById(R.id.net_error_layout);
        View pager = main.findViewById(R.id.ms_viewpager);
        View retry = main.findViewById(R.id.net_err_try_tv);
        assertEquals(View.VISIBLE, error.getVisibility());
        settleRequests();

        shadowOf(cm).setActiveNetworkInfo(online);
        // Counts are taken before the retry, so the wait below proves the retry issued new zbsq,
        // dtgc and common/config requests rather than counting earlier ones.
        int zbsq = count("zbsq"), dtgc = count("dtgc"), checks = count("common/config");
        retry.performClick();
        // The retry swaps the error and the pager at once, before any answer arrives, and that
        // state holds after the answers settle.
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> count("zbsq") > zbsq && count("dtgc") > dtgc && count("common/config") > checks);
        settleRequests();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());

        // Every connection is now dropped after its request is read, so the reload fails. The
        // error is hidden at first, then shown again with the pager made INVISIBLE.
        TestVBGApplication.dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        };
        retry.performClick();
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, pager.getVisibility());

        // Clearing the dispatcher restores normal answers. A direct checkNetwork call then
        // succeeds and hides the error.
        TestVBGApplication.dispatcher = null;
        NetworkUtils.checkNetwork(main);
        waitFor(() -> error.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, pager.getVisibility());
    }

    @Test
    public void bigFragmentPageHostsTheMakerSquare() {
        // IntentFlag 1 makes ShowBigFragmentActivity host the maker square. Its two banner lists
        // must load, and the error layout must stay gone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigFragmentActivity.class)
                .putExtra("IntentFlag", 1);
        Activity big = Robolectric.buildActivity(ShowBigFragmentActivity.class, intent).setup().get();
        View root = big.getWindow().getDecorView();
        waitFor(() -> visibleTexts(root).contains("装逼神器二") && visibleTexts(root).contains("动态广场二"));
        assertEquals(View.GONE, big.findViewById(R.id.net_error_layout).getVisibility());
    }

    private static MainActivity startMakerSquare() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 2);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static int count(String part) {
        // Counts recorded paths that contain part; a repeated request counts once per occurrence.
        int n = 0;
        for (String path : requests()) {
            n += path.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static int resId(View image) {
        // Resource id the view's drawable was created from, read through the Robolectric drawable
        // shadow; the view must be an ImageView.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static List<Integer> pageImages(ViewGroup pager) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ids.add(resId(pager.getChildAt(i).findViewById(R.id.image_start)));
        }
        return ids;
    }

    private static void swipe(View pager, boolean next) {
        // A horizontal drag across the pager's middle. For next it runs from 90% to 10% of the
        // width; a width of 480 gives 432 to 48. There are ten moves 20 ms apart, and the up comes
        // at 220 ms.
        float from = pager.getWidth() * (next ? 0.9f : 0.1f);
        float to = pager.getWidth() * (next ? 0.1f : 0.9f);
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
        // ViewPager advances its settle scroll while drawing. Each of the 60 frames idles 16 ms
        // (about 960 ms in all) and draws the root into a 1×1 bitmap, driving that animation to
        // its end.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.getRootView().draw(canvas);
        }
    }
}
