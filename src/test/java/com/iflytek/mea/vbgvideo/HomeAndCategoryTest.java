/*
 * Robolectric tests open the home fragment inside MainActivity, then the category, order and
 * template screens, all against the app's mock server. They check loaded tags, tabs and list
 * items, the extras of the intents these screens start, the VIP and new-video indicators, and the
 * offline and error states with their retry buttons. Network state is switched by replacing the
 * active NetworkInfo on the shadowed ConnectivityManager. Started intents are read back in order
 * from the application's shadow. Some static AppConfig fields are reset after each test.
 */
package com.iflytek.mea.vbgvideo;

import static android.view.View.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.net.*;
import android.support.design.widget.TabLayout;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.iflytek.mea.vbgvideo.activity.*;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.db.UserManager;
import com.iflytek.mea.vbgvideo.home.*;
import com.iflytek.wsagvideo.R;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import okhttp3.mockwebserver.*;

public class HomeAndCategoryTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured at construction so that online(true) can restore the connection the environment
     * started with.
     */
    private final NetworkInfo online = cm.getActiveNetworkInfo();
    private MainActivity main;
    private View home;

    @After
    public void resetConfig() {
        AppConfig.loginType = -1;
        AppConfig.packageStartTime = AppConfig.packageEndTime = 0;
        AppConfig.selectedTemplate = null;
    }

    /**
     * Builds and resumes MainActivity and keeps the home fragment's root view for v(). get()
     * throws if no HomeFragment was added.
     */
    private HomeFragment startHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment f = main.getSupportFragmentManager().getFragments().stream().filter(HomeFragment.class::isInstance).findFirst().get();
        home = f.getView();
        return (HomeFragment) f;
    }

    /**
     * The unchecked cast returns whatever view type the caller assigns to.
     */
    private <T extends View> T v(int id) {
        return (T) home.findViewById(id);
    }

    /**
     * Drains intents started so far, so that next() afterwards returns only intents started after
     * the switch. A null active network makes the app see no connection.
     */
    private void online(boolean on) {
        while (next() != null) ;
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    /**
     * Passes if any recorded request contains the fragment, so a partial path is enough.
     */
    private static boolean requested(String part) {
        return requests().stream().anyMatch(p -> p.contains(part));
    }

    private static List<String> titles(TabLayout tabs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) names.add(tabs.getTabAt(i).getText().toString());
        return names;
    }

    /**
     * Treats the page's root view as a ListView. A page with no view yet yields an empty list.
     */
    private static List<String> items(Fragment page) {
        List<String> names = new ArrayList<>();
        ListView list = (ListView) page.getView();
        for (int i = 0; list != null && i < list.getCount(); i++) names.add(list.getItemAtPosition(i).toString());
        return names;
    }

    /**
     * Returns the fragment hosted in the frament_contant container, or null when none is there.
     */
    private static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frament_contant);
    }

    /**
     * Asks the pager's adapter for the fragment at index i.
     */
    private static Fragment page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /**
     * Points the intent at the requested class and builds the activity through resume.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private ShowBigFragmentActivity big(Intent intent) {
        return start(ShowBigFragmentActivity.class, intent);
    }

    private static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    /**
     * Extras for the category screen: IntentFlag 2, first category index 1, the tab name, and the
     * second category to select, which may be null.
     */
    private static Intent category(String second) {
        return new Intent().putExtra("IntentFlag", 2).putExtra("categoryflag", 1).putExtra("firstcategoryindex", 1)
                .putExtra("tvname", "企业场景").putExtra("secondcategory", second);
    }

    /**
     * Compares constant states, because separate Drawable objects decoded from the same resource
     * share one.
     */
    private void assertIcon(int res) {
        assertEquals(app.getDrawable(res).getConstantState(), ((ImageView) v(R.id.vip_img)).getDrawable().getConstantState());
    }

    @Test
    public void homeTagsAndPages() {
        startHome();
        TextView person = v(R.id.persontv), enterprise = v(R.id.enterpricetv);
        // The tags fill in after the category request, so the enterprise tag's text shows that
        // loading has finished.
        waitFor(() -> "企业场景".equals(enterprise.getText().toString()));
        assertEquals("个人场景", person.getText().toString());
        // The personal tag starts the category screen with first category index 0; the enterprise
        // tag uses 1.
        person.performClick();
        Intent intent = next();
        assertStarts(ShowBigFragmentActivity.class, intent);
        assertEquals(2, intent.getIntExtra("IntentFlag", -1));
        assertEquals(1, intent.getIntExtra("categoryflag", -1));
        assertEquals(0, intent.getIntExtra("firstcategoryindex", -1));
        assertEquals("个人场景", intent.getStringExtra("tvname"));
        enterprise.performClick();
        assertEquals(1, next().getIntExtra("firstcategoryindex", -1));

        TabLayout tabs = v(R.id.tablayout_home);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(asList("热门", "节日", "企业宣传"), titles(tabs));
        Fragment first = page(v(R.id.fragmentviewpager), 0);
        assertEquals(CategoryFragment2.class, first.getClass());
        waitFor(() -> items(first).equals(asList("大咖热门一", "大咖热门二", "大咖热门三")));
        ((ListView) first.getView()).performItemClick(null, 0, 0);
        intent = next();
        assertStarts(TemplateDetailActivity.class, intent);
        assertEquals("大咖热门一", intent.getStringExtra("title"));
        assertEquals(2, intent.getIntExtra("reoslutionIndex", -1));

        // Offline, a tag tap shows the network toast and starts nothing.
        online(false);
        person.performClick();
        assertEquals("网络异常~", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void failedDescBuildsNoTabs() {
        // The code is 0000 and categories are present, but desc is not 成功. The title layout is
        // hidden and no tabs are built.
        answerAll("{\"code\":\"0000\",\"desc\":\"失败\",\"result\":{\"categoryDtos\":[{\"id\":3,\"name\":\"a\","
                + "\"childCategorys\":[{\"id\":31,\"name\":\"b\"}]},{\"id\":4}]}}");
        startHome();
        waitFor(() -> v(R.id.title_layout).getVisibility() == GONE);
        settleRequests();
        assertEquals(0, ((TabLayout) v(R.id.tablayout_home)).getTabCount());
    }

    @Test
    public void singleTopCategoryShowsOneTag() {
        // With only one top category, the personal tag is shown and the enterprise tag is gone.
        answerAll("{\"code\":\"0000\",\"desc\":\"成功\",\"result\":{\"categoryDtos\":[{\"id\":1,\"name\":\"个人场景\"}]}}");
        startHome();
        waitFor(() -> "个人场景".equals(((TextView) v(R.id.persontv)).getText().toString()));
        settleRequests();
        assertEquals(GONE, v(R.id.enterpricetv).getVisibility());
    }

    @Test
    public void pagerCategoryErrorOffersRetry() {
        // Every request fails with 500, so the net error view replaces the loading layout. With
        // the dispatcher cleared, the retry loads the three tabs and hides the error.
        TestVBGApplication.dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        };
        startHome();
        waitFor(() -> v(R.id.neterror).getVisibility() == VISIBLE);
        assertEquals(GONE, v(R.id.loading_layout).getVisibility());
        TestVBGApplication.dispatcher = null;
        v(R.id.net_err_try_tv).performClick();
        TabLayout tabs = v(R.id.tablayout_home);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(GONE, v(R.id.neterror).getVisibility());
    }

    @Test
    public void vipState() {
        HomeFragment fragment = startHome();
        TextView openVip = v(R.id.open_vip);
        // With no saved user, no userDetail request is sent, the label reads 开通VIP and the icon is
        // the plain one.
        settleRequests();
        assertEquals("开通VIP", openVip.getText().toString());
        assertIcon(R.drawable.homevip);
        assertFalse(requested("userDetail"));

        UserManager users = UserManager.getInstance(app);
        // For u1001 the expected detail hides the open label, shows the selected icon and sets
        // pushToken to the user id.
        users.saveUser(new User("u1001", "phone", 1));
        fragment.getVipUserDetail(main);
        waitFor(() -> openVip.getVisibility() == GONE);
        assertIcon(R.drawable.homevip_select);
        assertEquals("u1001", AppConfig.pushToken);

        // For u1002 the label becomes 续费 and the icon returns to plain.
        users.saveUser(new User("u1002", "phone", 1));
        fragment.getVipUserDetail(main);
        waitFor(() -> "续费".equals(openVip.getText().toString()));
        assertIcon(R.drawable.homevip);

        // This answer has no desc, and pushToken stays at u1002. The test waits for the new
        // request and lets it settle before checking.
        answerAll("{\"code\":\"0000\",\"result\":{\"iUserAccountDto\":{\"userId\":\"u7\"}}}");
        int sent = requests().size();
        fragment.getVipUserDetail(main);
        waitFor(() -> requests().size() > sent);
        settleRequests();
        assertEquals("u1002", AppConfig.pushToken);

        // With desc 成功 for u9, the label returns to 开通VIP, the icon is plain and pushToken becomes
        // u9.
        answerAll("{\"code\":\"0000\",\"desc\":\"成功\",\"result\":{\"iUserAccountDto\":{\"userId\":\"u9\"}}}");
        users.saveUser(new User("u9", "phone", 1));
        fragment.getVipUserDetail(main);
        waitFor(() -> "开通VIP".equals(openVip.getText().toString()));
        assertIcon(R.drawable.homevip);
        assertEquals("u9", AppConfig.pushToken);
    }

    @Test
    public void videoBadge() {
        HomeFragment fragment = startHome();
        ImageView badge = v(R.id.state_view);
        settleRequests();
        assertEquals(INVISIBLE, badge.getVisibility());
        // Without a pushToken no newvideocount request is sent and the badge stays invisible.
        // Token u1001 shows the badge; u1002 hides it again.
        assertFalse(requested("newvideocount"));
        AppConfig.pushToken = "u1001";
        fragment.displayVideoCount();
        waitFor(() -> badge.getVisibility() == VISIBLE);
        AppConfig.pushToken = "u1002";
        fragment.displayVideoCount();
        waitFor(() -> badge.getVisibility() == INVISIBLE);
    }

    @Test
    public void topButtons() {
        startHome();
        settleRequests();
        // ids and targets are paired by index.
        int[] ids = {R.id.vip_img, R.id.open_vip, R.id.drag_tv, R.id.my_orderimge};
        Class<?>[] targets = {VipActivity.class, VipActivity.class, DraftBoxActvitiy.class, MyOrderActivity.class};
        online(false);
        for (int id : ids) {
            // Clearing the toast record means the assertion sees a toast raised by this click, not
            // one left over from the previous one.
            ShadowToast.reset();
            v(id).performClick();
            assertEquals("网络异常~", ShadowToast.getTextOfLatestToast());
            assertNull(next());
        }
        online(true);
        // Online but with no token, each button starts LoginActivity with index 0.
        for (int id : ids) {
            v(id).performClick();
            Intent login = next();
            assertStarts(LoginActivity.class, login);
            assertEquals(0, login.getIntExtra("index", -1));
        }
        // With a push token set, each button starts its own target screen.
        AppConfig.pushToken = "u1001";
        for (int i = 0; i < ids.length; i++) {
            v(ids[i]).performClick();
            assertStarts(targets[i], next());
        }
    }

    @Test
    public void offlineStartAndRetry() {
        // Started offline, the home fragment hides the tag bar and pager and shows the net error
        // view. Retry after going online hides the error at once, and the content appears once
        // loading finishes.
        online(false);
        startHome();
        assertEquals(GONE, v(R.id.linlayout).getVisibility());
        assertEquals(GONE, v(R.id.fragmentviewpager).getVisibility());
        assertEquals(VISIBLE, v(R.id.neterror).getVisibility());
        online(true);
        v(R.id.net_err_try_tv).performClick();
        assertEquals(GONE, v(R.id.neterror).getVisibility());
        TabLayout tabs = v(R.id.tablayout_home);
        waitFor(() -> tabs.getTabCount() == 3 && v(R.id.linlayout).getVisibility() == VISIBLE);
        assertTrue(visibleTexts(home).containsAll(asList("个人场景", "企业场景", "热门")));
        assertEquals(VISIBLE, v(R.id.fragmentviewpager).getVisibility());
    }

    @Test
    public void showBigFlags1And3() {
        // IntentFlag 1 shows the maker square and 3 shows the item list. Back from the item list
        // starts MainActivity with index 1.
        assertTrue(shown(big(new Intent().putExtra("IntentFlag", 1))) instanceof MakerSquareFragment);
        ShowBigFragmentActivity items = big(new Intent().putExtra("IntentFlag", 3));
        assertTrue(shown(items) instanceof ItemListFragment);
        waitFor(() -> items(shown(items)).equals(asList("素材一", "素材二", "素材三")));
        items.onBackPressed();
        Intent back = next();
        assertStarts(MainActivity.class, back);
        assertEquals(1, back.getIntExtra("index", -1));
    }

    @Test
    public void categoryScreenTabs() {
        ShowBigFragmentActivity a = big(category("产品宣传"));
        // The tabs are 推荐 followed by the second categories. The pager opens on the requested one,
        // at index 1.
        waitFor(() -> titles(a.findViewById(R.id.tablayout_title)).equals(asList("推荐", "产品宣传", "店铺开业")));
        assertTrue(texts(a).contains("企业场景"));
        ViewPager pager = a.findViewById(R.id.vp);
        assertEquals(1, pager.getCurrentItem());
        Fragment recommend = page(pager, 0), products = page(pager, 1);
        assertEquals(RecommendFragment.class, recommend.getClass());
        // The recommend page receives the third category ids and names as fragment arguments, in
        // matching order.
        assertEquals(asList("211", "212"), recommend.getArguments().getStringArrayList("thirdCatagoryIds"));
        assertEquals(asList("年会", "招聘"), recommend.getArguments().getStringArrayList("thirdCatagoryNames"));
        assertEquals(CategoryItemFragment.class, products.getClass());
        waitFor(() -> items(products).equals(asList("新品发布", "产品展示"))
                && items(recommend).containsAll(asList("年会开场", "年终颁奖", "校园招聘", "诚聘英才")));
        // Back from the category screen starts main with index 0.
        a.onBackPressed();
        assertEquals(0, next().getIntExtra("index", -1));
    }

    @Test
    public void categoryTabsEmptyOrError() {
        // An error code with a null result shows the empty layout.
        answerAll("{\"code\":\"1001\",\"desc\":\"参数错误\",\"result\":null}");
        View empty = big(category(null)).findViewById(R.id.empty_layout);
        waitFor(() -> empty.getVisibility() == VISIBLE);

        TestVBGApplication.dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        };
        // A 500 shows the net error layout. Retry with the dispatcher cleared loads the tabs.
        ShowBigFragmentActivity a = big(category(null));
        waitFor(() -> a.findViewById(R.id.net_error_layout).getVisibility() == VISIBLE);
        TestVBGApplication.dispatcher = null;
        a.findViewById(R.id.net_err_try_tv).performClick();
        waitFor(() -> texts(a).contains("店铺开业"));
    }

    @Test
    public void myOrders() {
        // A saved user is needed for the order screen. Completed starts the list with myorder 1
        // and pending starts it with 2.
        UserManager.getInstance(app).saveUser(new User("u1001", "phone", 1));
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        orders.findViewById(R.id.completed_tv).performClick();
        Intent done = next();
        orders.findViewById(R.id.pending_tv).performClick();
        Intent pending = next();
        assertStarts(ShowMyOrderActivity.class, done);
        assertEquals(1, done.getIntExtra("myorder", -1));
        assertEquals(2, pending.getIntExtra("myorder", -1));

        ShowMyOrderActivity finished = start(ShowMyOrderActivity.class, done);
        assertTrue(texts(finished).contains("已完成"));
        waitFor(() -> items(shown(finished)).equals(asList("我的旅行", "宝宝生日")));
        ShowMyOrderActivity rendering = start(ShowMyOrderActivity.class, pending);
        assertTrue(texts(rendering).contains("待制作"));
        waitFor(() -> items(shown(rendering)).equals(asList("婚礼纪念")));

        // Any other myorder value, such as 3, shows no text and hosts no fragment.
        ShowMyOrderActivity other = start(ShowMyOrderActivity.class, new Intent().putExtra("myorder", 3));
        assertTrue(texts(other).isEmpty());
        assertNull(shown(other));
    }

    @Test
    public void templateDetail() {
        TemplateDetailActivity detail = start(TemplateDetailActivity.class, new Intent().putExtra("title", "大咖热门一")
                .putExtra("reoslutionIndex", 2).putExtra("cover", TestVBGApplication.serverUrl + "cover/detail.png"));
        assertTrue(texts(detail).contains("大咖热门一"));
        ViewGroup.LayoutParams frame = detail.findViewById(R.id.cover_img).getLayoutParams();
        // The cover frame is sized taller than wide, and the cover image is requested from the
        // mock server.
        assertTrue(frame.height > frame.width);
        waitFor(() -> requested("/cover/detail.png"));
    }
}
