/*
 * Drives MainActivity under Robolectric against the local HTTP server that the test application
 * starts. It checks tab switching, pop-up activity dialogs, the update check, push and phone-state
 * setup, broadcasts and the activity's public methods. Small helpers launch the activity, seed the
 * "share" preferences, store a user through UserManager, and inspect recorded request paths, shown
 * dialogs and the next started activity. Pop tests follow one path: launchWithPop seeds
 * preferences and an optional canned reply, pop waits for the cover dialog, and click taps the
 * cover and returns whatever activity the tap started. The activity writes static AppConfig
 * fields, so reset clears them after each test.
 */
package com.iflytek.mea.vbgvideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.Manifest.permission.READ_PHONE_STATE;
import android.app.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.iflytek.mea.vbgvideo.activity.*;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.db.UserManager;
import com.iflytek.mea.vbgvideo.home.*;
import com.iflytek.wsagvideo.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.util.List;

public class MainActivityTest extends AppTestCase {
    /**
     * Last activity started by launch(). Tests that call tab(main, …) or main.* need launch to
     * have run first, either directly or through pop or route.
     */
    private MainActivity main;

    @After
    public void reset() {
        // AppConfig state outlives any one activity. The permission test fills the device fields,
        // and the pop and child-category tests leave a name in userId, so both are cleared to keep
        // later tests independent.
        AppConfig.userId = null;
        AppConfig.telephonyDeviceId = AppConfig.subscriberId = AppConfig.deviceId = AppConfig.appVersionName = "";
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences share() {
        return app().getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    private static void prefs(boolean upGrade, long upGradetime) {
        // isFirst=false keeps launch off the first-run path that firstRunOffersNewerVersion
        // exercises. upGrade and upGradetime feed the update-check rule traced in
        // updateCheckRules. commit() writes synchronously, so the values are stored before the
        // activity reads them.
        share().edit().putBoolean("isFirst", false).putBoolean("upGrade", upGrade).putLong("upGradetime", upGradetime).commit();
    }

    private static void login() {
        // Stores a user so the activity behaves as logged in; the Mine tab tests then see that
        // user's data from the server.
        UserManager.getInstance(app()).saveUser(new User("u1001", "phone", 1));
    }

    private static Intent intent() {
        return new Intent(app(), MainActivity.class);
    }

    private static ActivityController<MainActivity> start(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the controller holds a
        // fully shown activity that can still receive newIntent later.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private MainActivity launch() {
        return main = start(intent()).get();
    }

    private static boolean asked(String path) {
        // True when any recorded request path contains the fragment; for example "userinfo"
        // matches a path such as /meav/v13/uhome/userinfo?userId=u1001.
        return requests().stream().anyMatch(p -> p.contains(path));
    }

    private static void assertTab(MainActivity a, Class<?> shown) {
        // Idles the main looper first so that pending fragment transactions are applied. Every
        // fragment in the content container must then be visible exactly when it is an instance of
        // the expected class, and its toString names it in a failure.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.framgment_containter) assertEquals(f.toString(), shown.isInstance(f), f.isVisible());
    }

    private static View tab(MainActivity a, int i) {
        // Child i of the indicator view is the i-th bottom tab. As the tab assertions here show, 0
        // is home, 2 the maker square and 3 Mine.
        return ((ViewGroup) a.findViewById(R.id.fragmentindicator_view)).getChildAt(i);
    }

    private static Dialog shown(int id) {
        // Returns the first dialog that is still showing and contains the view id, or null, so a
        // dialog dismissed in an earlier step does not count.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    private static Intent next() {
        // Idles so that a start posted from a click handler has been issued before the
        // started-activity queue is polled. Returns null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) app()).getNextStartedActivity();
    }

    private void launchWithPop(int type, String content) {
        prefs(false, System.currentTimeMillis());
        // The canned reply wraps a single pop entry. content goes through Gson.toJson, so the
        // content field carries quoted JSON text rather than an object. When content is null no
        // reply is set, and the server's own data supplies the pop list.
        if (content != null) answerAll("{\"code\":\"0000\",\"result\":{\"popActivityList\":[{\"type\":" + type + ",\"content\":" + new Gson().toJson(content) + "}]}}");
        launch();
    }

    private Dialog pop(int type, String content) {
        launchWithPop(type, content);
        // The pop request is answered asynchronously, so the test waits until a showing dialog
        // holds the cover view R.id.start_img.
        waitFor(() -> shown(R.id.start_img) != null);
        return shown(R.id.start_img);
    }

    private Dialog route(String route, String scene, String child) {
        // Builds type 2 content: a route name plus the params scene and childCategoryName, with
        // cover c.png.
        return pop(2, "{\"route\":\"" + route + "\",\"cover\":\"c.png\",\"params\":{\"scene\":\"" + scene + "\",\"childCategoryName\":\"" + child + "\"}}");
    }

    /**
     * Drains activities started earlier, so the returned intent is only what the cover tap
     * started, or null when the tap started nothing.
     */
    private static Intent click(Dialog d) {
        while (next() != null) ;
        d.findViewById(R.id.start_img).performClick();
        return next();
    }

    private static void assertStarted(Class<?> type, Intent i) {
        // Compares the started component's class name with the expected activity.
        assertEquals(type.getName(), i.getComponent().getClassName());
    }

    @Test
    public void tabsFollowIndicatorAndIntents() {
        // Logged in, tempindex 2 together with index 3 opens Mine, and Mine shows the collect
        // prompt. Closing it stores collect=false, so returning to Mine later shows no prompt.
        // Switching tabs fires each tab's requests: userDetail and newvideocount for home,
        // userinfo for Mine. New intents pick the tab from index and fall back to home when it is
        // absent.
        login();
        var c = start(intent().putExtra("tempindex", 2).putExtra("index", 3));
        MainActivity a = c.get();
        assertTab(a, MineFragment.class);
        shown(R.id.collect_btn).findViewById(R.id.close_btn).performClick();
        assertFalse(share().getBoolean("collect", true));
        tab(a, 2).performClick();
        assertTab(a, MakerSquareFragment.class);
        // Lets the maker square's own requests finish before clearing, so later asked() checks see
        // only what the home tab triggers.
        settleRequests();
        requests().clear();
        tab(a, 0).performClick();
        assertTab(a, HomeFragment.class);
        waitFor(() -> asked("userDetail") && asked("newvideocount"));
        requests().clear();
        tab(a, 3).performClick();
        assertTab(a, MineFragment.class);
        assertNull(shown(R.id.collect_btn));
        waitFor(() -> asked("userinfo"));

        c.newIntent(intent().putExtra("index", 2));
        assertTab(a, MakerSquareFragment.class);
        c.newIntent(intent());
        assertTab(a, HomeFragment.class);
        // A fresh start with only tempindex set still opens home, so tempindex alone does not
        // choose the tab.
        assertTab(start(intent().putExtra("tempindex", 3)).get(), HomeFragment.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void popFromStandInShowsItsCoverAndOpensTemplateDetail() {
        // With no canned reply, the server's data supplies a type 0 pop with cover cover/pop1.png
        // and template t31-1. NATIVE graphics mode is needed so the downloaded PNG decodes into a
        // bitmap with real pixels.
        Dialog d = pop(0, null);
        ImageView cover = (ImageView) d.findViewById(R.id.start_img);
        // Waits until the image view holds a decoded bitmap whose top-left pixel has the expected
        // colour, which shows the cover was actually fetched and set.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF2986AD);
        assertTrue(asked("/cover/pop1.png"));
        var i = click(d);
        assertStarted(TemplateDetailActivity.class, i);
        assertEquals("t31-1", i.getStringExtra("id"));
        assertEquals("大咖热门一", i.getStringExtra("title"));
        // The cover extra is a full address on the test server, because the server rewrites quoted
        // "cover/..." paths into addresses on its own host.
        assertEquals(TestVBGApplication.serverUrl + "cover/pop1.png", i.getStringExtra("cover"));
        assertEquals(1, i.getIntExtra("scene", 0));
        assertEquals(2, i.getIntExtra("reoslutionIndex", 0));
        assertFalse(d.isShowing());
        // A type 2 templateDetail route maps scene "manual" to scene extra 2 and a metadata
        // resolution of 1920*1080 to reoslutionIndex 1. The type 0 pop above gave 1 and 2.
        i = click(pop(2, "{\"route\":\"templateDetail\",\"params\":{\"scene\":\"manual\",\"metadata\":\"{\\\"resolution\\\":\\\"1920*1080\\\"}\"}}"));
        assertEquals(2, i.getIntExtra("scene", 0));
        assertEquals(1, i.getIntExtra("reoslutionIndex", 0));
    }

    @Test
    public void popLinkOpensBrowserOrToasts() {
        Dialog d = pop(1, "{\"url\":\"http://127.0.0.1/act\",\"cover\":\"c.png\"}");
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the browser intent fails. Nothing starts, a toast appears
        // and the dialog stays open. With the check off, the same tap starts an ACTION_VIEW intent
        // for the URL and dismisses the dialog.
        shadowOf((Application) app()).checkActivities(true);
        assertNull(click(d));
        assertEquals("您还未安装浏览器~", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        shadowOf((Application) app()).checkActivities(false);
        var i = click(d);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://127.0.0.1/act", i.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void popMovieProductionOpensScenePage() {
        for (int k = 0; k < 2; k++) {
            // k=0 sends scene personal and expects firstcategoryindex 0; k=1 sends enterprise and
            // expects 1. The child category name passes through unchanged as secondcategory.
            var i = click(route("movieProduction", k == 0 ? "personal" : "enterprise", "推荐"));
            assertStarted(ShowBigFragmentActivity.class, i);
            assertEquals(k, i.getIntExtra("firstcategoryindex", -1));
            assertEquals(k == 0 ? "个人场景" : "企业场景", i.getStringExtra("tvname"));
            assertEquals(2, i.getIntExtra("IntentFlag", 0));
            assertEquals(1, i.getIntExtra("categoryflag", 0));
            assertEquals("推荐", i.getStringExtra("secondcategory"));
        }
        assertEquals("生日", click(route("movieProduction", "personal", "生日")).getStringExtra("secondcategory"));
        Dialog d = route("movieProduction", "enterprise", "产品宣传");
        // With no active network the tap starts nothing, shows a toast and keeps the dialog, so
        // the network check runs before any start.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(click(d));
        assertEquals("网络异常~", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
    }

    @Test
    public void popManualAndSpoofSwitchTabs() {
        // A manual route selects tab 1 and dismisses the dialog. The child name of a manual route
        // ends up in AppConfig.userId, and a spoof route shows the maker square.
        Dialog d = route("manual", "x", "推荐");
        click(d);
        assertTrue(tab(main, 1).isSelected());
        assertFalse(d.isShowing());
        click(route("manual", "x", "生日"));
        assertEquals("生日", AppConfig.userId);
        click(route("spoof", "x", "x"));
        assertTab(main, MakerSquareFragment.class);
    }

    @Test
    public void popPersonalCenterAsksLoginWhenLoggedOut() {
        // Without login(), a personalCenter route opens LoginActivity with index 3 for vip and 0
        // for balance. Once AppConfig.pushToken is set, the same routes open VipActivity and
        // AccountBalanceActivity directly.
        var i = click(route("personalCenter", "vip", ""));
        assertStarted(LoginActivity.class, i);
        assertEquals(3, i.getIntExtra("index", -1));
        assertEquals(0, click(route("personalCenter", "balance", "")).getIntExtra("index", -1));
        AppConfig.pushToken = "u1001";
        assertStarted(VipActivity.class, click(route("personalCenter", "vip", "")));
        assertStarted(AccountBalanceActivity.class, click(route("personalCenter", "balance", "")));
    }

    @Test
    public void popWithUnknownSceneLeavesNoDialog() {
        for (String route : new String[]{"movieProduction", "personalCenter"}) {
            // For an unknown scene no dialog appears at all. The test waits for the getpopactivity
            // request and lets it settle, so a late dialog would still be caught by the null
            // check. A templateDetail route with an unknown scene is not rejected and still opens
            // the template page.
            requests().clear();
            launchWithPop(2, "{\"route\":\"" + route + "\",\"params\":{\"scene\":\"school\"}}");
            waitFor(() -> asked("getpopactivity"));
            settleRequests();
            assertNull(shown(R.id.start_img));
        }
        Dialog d = route("templateDetail", "cartoon", "");
        assertStarted(TemplateDetailActivity.class, click(d));
        assertFalse(d.isShowing());
        assertNull(shown(R.id.start_img));
    }

    @Test
    public void popOtherTypeOnlyShowsAndBadRepliesShowNothing() {
        // Type 3 shows the dialog, but a tap starts nothing and leaves it open. The test dismisses
        // it by hand so the following launches begin with no dialog showing.
        Dialog d = pop(3, "{\"cover\":\"c.png\"}");
        assertNull(click(d));
        assertTrue(d.isShowing());
        d.dismiss();
        // Three bad replies: a non-success code, an empty list, and a body that is not JSON. None
        // of them may show a dialog.
        for (String body : new String[]{"{\"code\":\"1001\",\"result\":{\"popActivityList\":[{\"type\":3}]}}",
                "{\"code\":\"0000\",\"result\":{\"popActivityList\":[]}}", "<html>"}) {
            answerAll(body);
            launch();
            settleRequests();
            assertNull(shown(R.id.start_img));
        }
    }

    @Test
    public void firstRunOffersNewerVersion() {
        // Without prefs the launch takes the first-run path. It checks for an update with
        // version=1.0 and records upGradetime. The server offers 1.1, so an alert names it, and
        // the positive button opens the download address as a view intent.
        launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(asked("/ssp/common/update?version=1.0"));
        // Any real timestamp is far above 60000 ms, so this only proves that upGradetime was
        // written (the read defaults to 0).
        assertTrue(share().getLong("upGradetime", 0) > 60000);
        var d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().contains("1.1"));
        while (next() != null) ;
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("http://127.0.0.1/download/app-1.1.apk", next().getDataString());
    }

    @Test
    public void updateCheckRules() {
        // upGrade=true forces a check even with a fresh upGradetime. A reply with versionName 1.0,
        // the same as the app's, clears upGrade and shows no alert.
        prefs(true, System.currentTimeMillis());
        answerAll("{\"code\":\"0000\",\"result\":{\"versionName\":\"1.0\",\"downloadUrl\":\"http://x\"}}");
        launch();
        waitFor(() -> asked("/ssp/common/update"));
        settleRequests();
        assertFalse(share().getBoolean("upGrade", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 7 days is 7 × 24 × 3600 × 1000 = 604,800,000 ms. A timestamp 60 s inside that window
        // (old) sends no request. One exactly 7 days back (old - 60000) triggers the check and
        // moves upGradetime past old.
        long old = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L + 60000;
        requests().clear();
        prefs(false, old);
        launch();
        settleRequests();
        assertFalse(asked("/ssp/common/update"));
        prefs(false, old - 60000);
        launch();
        waitFor(() -> asked("/ssp/common/update"));
        assertTrue(share().getLong("upGradetime", 0) > old);
    }

    @Test
    public void launchStartsPushAndReadsDeviceFields() {
        // Read before launch so the test can see that launch installs a new notification builder
        // for id 1 and also starts push.
        var builder = PushManager.getNotificationBuilder(1);
        launch();
        assertTrue(PushManager.isStarted());
        assertNotSame(builder, PushManager.getNotificationBuilder(1));
        // Without the permission, launch asks for READ_PHONE_STATE with request code 6 and leaves
        // the device id empty.
        var asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(6, asked.requestCode);
        assertEquals(READ_PHONE_STATE, asked.requestedPermissions[0]);
        assertEquals("", AppConfig.telephonyDeviceId);

        // Grants the permission and gives the shadow TelephonyManager known ids. Delivering a
        // granted result then fills the device id, subscriber id and version name.
        shadowOf((Application) app()).grantPermissions(READ_PHONE_STATE);
        var tm = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
        tm.setDeviceId("860001");
        tm.setSubscriberId("460001");
        main.onRequestPermissionsResult(5, asked.requestedPermissions, new int[]{0});
        assertEquals("860001", AppConfig.telephonyDeviceId);
        assertEquals("460001", AppConfig.subscriberId);
        assertEquals("1.0", AppConfig.appVersionName);
        // After reset the permission is still granted, so a new launch asks for nothing and reads
        // the device id directly.
        reset();
        assertNull(shadowOf(launch()).getLastRequestedPermission());
        assertEquals("860001", AppConfig.telephonyDeviceId);
    }

    @Test
    public void broadcastsRefreshMineAndNotify() {
        login();
        launch();
        settleRequests();
        // Each of the three broadcasts refreshes favorites, and only RENDERING_COMPELETED also
        // reloads the user's video list. The wait requires uservideolist only for that action.
        // settleRequests before the assertion ensures the other two really never ask for it.
        for (String action : new String[]{"RENDERING_COMPELETED", "LOGIN_SUCESS", "LOGOUT_SUCESS"}) {
            requests().clear();
            app().sendBroadcast(new Intent("com.iflytek.mea.video.ACTION_" + action));
            boolean render = action.startsWith("R");
            waitFor(() -> asked("favorite/get") && (asked("uservideolist") || !render));
            settleRequests();
            assertEquals(render, asked("uservideolist"));
        }
        // Across the three broadcasts, exactly one notification is posted.
        assertEquals(1, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void firstBackPressOnlyWarns() {
        // The first back press only shows a toast.
        launch().onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publicCalls() {
        login();
        // openLogin(2) starts LoginActivity with from 0 and index 2. showTemplateTab then shows
        // the maker square and selects tab 2.
        launch().openLogin(2);
        var i = next();
        assertStarted(LoginActivity.class, i);
        assertEquals(0, i.getIntExtra("from", -1));
        assertEquals(2, i.getIntExtra("index", -1));
        main.showTemplateTab();
        assertTab(main, MakerSquareFragment.class);
        assertTrue(tab(main, 2).isSelected());
        // onChildCategorySelected stores the name in AppConfig.userId, which reset clears
        // afterwards.
        main.onChildCategorySelected("生日");
        assertEquals("生日", AppConfig.userId);
        settleRequests();
        requests().clear();
        // The home tab asks for userDetail first; after clearing, refreshProduction must ask for
        // it again.
        tab(main, 0).performClick();
        waitFor(() -> asked("userDetail"));
        requests().clear();
        main.refreshProduction();
        waitFor(() -> asked("userDetail"));
    }

    @Test
    public void mineShowsStoredUsersInfoFavoritesAndWorks() {
        login();
        View root = start(intent().putExtra("index", 3)).get().getWindow().getDecorView();
        // All five texts come from the server's data for the stored user u1001, shown together on
        // the Mine tab.
        waitFor(() -> visibleTexts(root).containsAll(List.of("小明", "热门音乐相册", "大咖热门二", "我的旅行", "宝宝生日")));
    }

    @Test
    public void mineLoggedOutShowsNothingAndAsksNothing() {
        View root = start(intent().putExtra("index", 3)).get().getWindow().getDecorView();
        settleRequests();
        // Without a stored user, the Mine tab shows none of that user's data and sends no user
        // request.
        assertFalse(visibleTexts(root).contains("热门音乐相册"));
        assertFalse(asked("userinfo") || asked("favorite") || asked("uservideolist"));
    }
}
