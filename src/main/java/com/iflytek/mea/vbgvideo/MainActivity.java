/*
 * Hosts the app's bottom-tab screen: three fragments are added once to one container and switched
 * by showing one and hiding the rest, as the FragmentIndicator reports tab changes through
 * onIndicatorChange. onCreate runs the startup work in order: analytics, a remote pop-up request
 * (loadPop), phone identifiers, push setup, fragment creation, a weekly update check, launch
 * reports and image-cache clearing. loadPop parses the first pop-up entry from the server and
 * shows a start dialog whose cover click routes to another activity or tab. A broadcast receiver
 * registered with the fragments refreshes MineFragment on render, login and logout events, and
 * onDestroy unregisters it.
 */
package com.iflytek.mea.vbgvideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.mea.vbgvideo.activity.AccountBalanceActivity;
import com.iflytek.mea.vbgvideo.activity.LoginActivity;
import com.iflytek.mea.vbgvideo.activity.ShowBigFragmentActivity;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.bean.MetadataResolution;
import com.iflytek.mea.vbgvideo.bean.PopActivityBean;
import com.iflytek.mea.vbgvideo.bean.PopContentBean;
import com.iflytek.mea.vbgvideo.bean.PopContentRouteBean;
import com.iflytek.mea.vbgvideo.dialog.CollectDialog;
import com.iflytek.mea.vbgvideo.home.HomeFragment;
import com.iflytek.mea.vbgvideo.home.ItemListFragment;
import com.iflytek.mea.vbgvideo.home.MakerSquareFragment;
import com.iflytek.mea.vbgvideo.home.MineFragment;
import com.iflytek.mea.vbgvideo.listener.IndicatorChangeListener;
import com.iflytek.mea.vbgvideo.utils.ChannelUtil;
import com.iflytek.mea.vbgvideo.utils.EventManager;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.utils.RenderNotifier;
import com.iflytek.mea.vbgvideo.utils.WxUtils.BitmapSaveTask;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.view.FragmentIndicator;
import com.iflytek.wsagvideo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MainActivity extends FragmentActivity implements IndicatorChangeListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private FragmentIndicator indicator;
    private int defaultIndex = 3;
    /**
     * Tab index last requested. showFragment, onPostCreate, onNewIntent and openLogin all set it,
     * but only lastIndex decides whether a tab switch happens.
     */
    private int currentIndex = 0;
    /**
     * Tab index from the last showFragment call. onIndicatorChange compares against it so that
     * re-selecting the current tab does nothing, and showFragment reads it to pick the slide
     * direction before overwriting it.
     */
    private int lastIndex = 0;
    private MakerSquareFragment templateFragment;
    private HomeFragment productionFragment;
    private MineFragment mineFragment;
    /**
     * Latest intent seen: getIntent() in onPostCreate, then each intent passed to onNewIntent. It
     * is kept here because onNewIntent does not replace what getIntent() returns.
     */
    private Intent launchIntent;
    /**
     * Wall-clock time in ms of the back press that showed the exit toast; 0 until the first press,
     * so the first press always lands in the toast branch.
     */
    private long lastBackPressTime = 0;
    /**
     * Created lazily and registered in initFragments; onDestroy unregisters it when it is
     * non-null.
     */
    private RenderCompeleteRecevicer renderReceiver;
    /**
     * Replaced on each showStartDialog call, so click handlers and hideStartDialog always act on
     * the most recently created dialog.
     */
    private Dialog startDialog;
    /**
     * Launch time in ms from System.currentTimeMillis. It is compared with upGradeTime for the
     * weekly update check and stored as the new check time when a check runs.
     */
    long startTime;
    /**
     * Editor on the "share" preferences, used for the "upGrade" and "upGradetime" keys during the
     * update-check decision in onCreate.
     */
    private SharedPreferences.Editor prefsEditor;
    private boolean isFirstRun;
    private CollectDialog collectDialog;
    /**
     * Value of the "upGrade" preference, true when the key is absent. A true value triggers one
     * update check, and the key is then written back as false.
     */
    private boolean upGradeEnabled;
    /**
     * Time in ms of the last recorded update check, read from "upGradetime"; it is 60000 when the
     * key has never been written.
     */
    long upGradeTime;

    /**
     * Switches the visible tab: 0 is HomeFragment, 2 MakerSquareFragment and 3 MineFragment. Index
     * 1 maps to no fragment here, so for it only an animation is chosen and no transaction is
     * committed, yet lastIndex and currentIndex still become 1.
     */
    private void showFragment(int index) {
        Fragment currentFragment = null;
        switch (index) {
            case 0:
                currentFragment = productionFragment;
                break;
            case 2:
                currentFragment = templateFragment;
                break;
            case 3:
                currentFragment = mineFragment;
                break;
        }

        FragmentManager fm = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so no earlier
        // transaction is left for the Back key to reverse after a tab switch.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // setCustomAnimations applies only to operations added after it, so the direction has to
        // be set here, before the hide/show chain below. For example, arriving at tab 1 from 0
        // slides in from the right, while arriving from 2 or 3 slides in from the left.
        if (index == 1) {
            switch (lastIndex) {
                case 0:
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_right_in,
                            R.anim.fragment_slide_left_out);
                    break;
                case 2:
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_in,
                            R.anim.fragment_slide_right_out);
                    break;
                case 3:
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_in,
                            R.anim.fragment_slide_right_out);
                    break;
            }
        }

        // The same rule applies for tab 2: coming from 0 it enters from the right, and coming from
        // 1 or 3 it enters from the left.
        if (index == 2) {
            switch (lastIndex) {
                case 0:
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
                    break;
                case 1:
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                    break;
                case 3:
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                    break;
            }
        }

        // Home and Mine use a fixed direction whatever lastIndex is: Home enters from the left and
        // Mine from the right. Both fragments refresh their data before being shown, which touches
        // their views, so those views must already exist.
        if (index == 0) {
            productionFragment.getVipUserDetail(this);
            productionFragment.displayVideoCount();
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_in,
                    R.anim.fragment_slide_right_out);
        } else if (index == 3) {
            mineFragment.loadUserInfo(this);
            mineFragment.refreshView();
            // The "collect" flag is true when absent. The first time the Mine tab opens, the
            // collect dialog is shown and the flag is stored as false. commit writes this
            // synchronously before the dialog appears, so later visits skip the dialog.
            SharedPreferences share = getSharedPreferences("share",
                    MODE_PRIVATE);
            boolean getState = share.getBoolean("collect",
                    true);
            SharedPreferences.Editor prefs = share.edit();
            Log.d(TAG, "onCreate:collect= " + getState);
            if (getState) {
                prefs.putBoolean("collect", false);
                prefs.commit();
                showCollectDialog();
            }

            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_right_in,
                    R.anim.fragment_slide_left_out);
        }

        // All three fragments are hidden and the target is shown again within one transaction.
        // Because show is the later operation, the target ends up visible, and there is no need to
        // know which fragment was showing before.
        if (currentFragment != null) {
            fragmentTransaction.hide(productionFragment)
                    .hide(mineFragment)
                    .hide(templateFragment)
                    .show(currentFragment)
                    .commit();
        }

        lastIndex = index;
        currentIndex = index;

    }

    /**
     * Registers a custom notification layout with the push library under builder id 1. It uses the
     * launcher icon for the layout and the app icon for the status bar.
     */
    private void initPushNotification() {
        // 百度消息推送：设置自定义的通知样式
        CustomPushNotificationBuilder build = new CustomPushNotificationBuilder(
                R.layout.notification, R.mipmap.ic_launcher, R.string.mainntilte, R.string.notifilydescrition);
        build.setStatusbarIcon(this.getApplicationInfo().icon);
        build.setLayoutDrawable(R.mipmap.ic_launcher);
        PushManager.setNotificationBuilder(this, 1, build);
    }

    /**
     * Adds all three fragments to the same container once; after that only their visibility
     * changes, so each keeps its views and state across tab switches, and Home starts visible. It
     * also registers the receiver for the render, login and logout actions, which stays registered
     * until onDestroy.
     */
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        templateFragment = new MakerSquareFragment();
        productionFragment = new HomeFragment();
        mineFragment = new MineFragment();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.framgment_containter,
                templateFragment);
        fragmentTransaction.add(R.id.framgment_containter,
                productionFragment);
        fragmentTransaction.add(R.id.framgment_containter,
                mineFragment);
        fragmentTransaction.hide(templateFragment)
                .hide(mineFragment)
                .show(productionFragment)
                .commit();

        // An existing receiver instance is reused, but registration below runs on every call. For
        // that reason the method is called only once, from onCreate.
        if (renderReceiver == null) {
            renderReceiver = new RenderCompeleteRecevicer();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED");
        intentFilter.addAction("com.iflytek.mea.video.ACTION_LOGIN_SUCESS");
        intentFilter.addAction("com.iflytek.mea.video.ACTION_LOGOUT_SUCESS");
        registerReceiver(renderReceiver, intentFilter);
    }

    /**
     * Builds the collect dialog on first use and reuses that instance afterwards, so the window
     * layout and listeners are set up only once.
     */
    private void showCollectDialog() {
        if (collectDialog == null) {
            collectDialog = new CollectDialog(this);
            //获得当前dialog布局
            Window window = collectDialog.getWindow();
            //得到布局layoutParams参数
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            //设置dialog宽度全屏
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height wraps the content and the window is centered, so the full-width dialog
            // sits in the middle of the screen.
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            //重新设置layoutParams
            window.setAttributes(layoutParams);
            collectDialog.setCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectDialog.dismiss();
                }
            });

            // The collect button only logs and dismisses the dialog; no other action runs here.
            collectDialog.setCollectClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: 收藏啦");
                    collectDialog.dismiss();
                }
            });
        }
        collectDialog.show();
    }

    /**
     * Cover view of the current start dialog. showStartDialog reassigns it, so loadPop must call
     * showStartDialog before it loads an image into this view or sets its click listener.
     */
    private ImageView coverImage;
    /**
     * Target and cover URLs from the parsed PopContentBean. They are kept in fields so the click
     * listener created later can read them.
     */
    private String jumpUrl;
    private String coverUrl;
    /**
     * Layout choice passed to TemplateDetailActivity: 2 for a portrait resolution and 1 otherwise.
     * It is recomputed on each cover click.
     */
    private int resolutionIndex;

    /**
     * Creates a new dialog on every call and stores it and its image view in fields. The bundled
     * splash bitmap is shown first, so the dialog has an image until a Glide load replaces it.
     * Touching outside does not close it; the close button cancels it and the route listeners
     * dismiss it.
     */
    public void showStartDialog() {
        startDialog = new Dialog(this, R.style.edit_AlertDialog_style);
        startDialog.setContentView(R.layout.dialog_app_start);
        Button btnClose = (Button) startDialog.findViewById(R.id.btn_close);
        coverImage = (ImageView) startDialog.findViewById(R.id.start_img);

        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vbgsplash);
        coverImage.setImageBitmap(mBitmap);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDialog.cancel();
            }
        });
        startDialog.show();
        startDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This registration is paired with the unregister call in onDestroy.
        EventManager.getInstance().register(this);

        // The analytics agent is set up at start; onResume and onPause report to the same agent.
        UMGameAgent.setDebugMode(true);
        UMGameAgent.init(this);
        UMGameAgent.setPlayerLevel(1);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // The request is only started here. The start dialog appears when its response arrives,
        // using fields and views that showStartDialog creates then.
        loadPop();

        // From API 23, READ_PHONE_STATE is a runtime permission. When it is granted, the phone and
        // app identifiers are read at once. Otherwise requests 5 and 6 are sent, and
        // onRequestPermissionsResult reads the same values if the first result comes back granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPhoneStatePermission = ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.READ_PHONE_STATE);
            if (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
                AppConfig.telephonyDeviceId = tm.getDeviceId();
                AppConfig.subscriberId = tm.getSubscriberId();
                AppConfig.appVersionName = NetworkUtils.getAppVersionName(this);
                AppConfig.deviceId = NetworkUtils.getDeviceId(this);
            } else {
                NetworkUtils.requestPermission(this, 5);
                NetworkUtils.requestPermission(this, 6);
            }
        } else {
            // Below API 23 permissions are granted at install time, so the identifiers are read
            // directly.
            TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            AppConfig.telephonyDeviceId = tm.getDeviceId();
            AppConfig.subscriberId = tm.getSubscriberId();
            AppConfig.appVersionName = NetworkUtils.getAppVersionName(this);
            AppConfig.deviceId = NetworkUtils.getDeviceId(this);
        }

        NetworkUtils.init(this);
        if (AppConfig.isLogEnabled) {
            Log.d(TAG, "onCreate");
        }
        // 百度push推送
        PushManager.startWork(getApplicationContext(), 0,
                "YOUR_BAIDU_PUSH_API_KEY");

        // Push: 设置自定义的通知样式
        initPushNotification();

        /**
         * 初始化fragments 底部tab切换
         */
        indicator = (FragmentIndicator) findViewById(R.id.fragmentindicator_view);
        // Tab taps on the indicator come back to this activity through onIndicatorChange.
        indicator.setIndicatorChangerListener(this);
        // This must run before the indicator index is set in onPostCreate and before any click
        // from the loadPop dialog can reach showFragment.
        initFragments();


        // The path is built by plain string concatenation, so AppConfig.internalFilesDir must end
        // with a separator. The launcher icon is saved as default.png only when that file is
        // missing, so the write normally happens once per install.
        File defaultImageFile = new File(AppConfig.internalFilesDir + "default.png");
        if (!defaultImageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            BitmapSaveTask task = new BitmapSaveTask(bitmap);
            task.execute(AppConfig.internalFilesDir + "default.png");
        }

        //版本检测更新
        startTime = System.currentTimeMillis();
        Log.d(TAG, "onCreate:curenttime= " + startTime);
        // All the preference handles here point to the same "share" file, so the "upGrade",
        // "upGradetime", "isFirst" and "collect" keys are stored together.
        SharedPreferences share = this.getSharedPreferences("share",
                Context.MODE_PRIVATE);
        upGradeEnabled = share.getBoolean("upGrade",
                true);
        upGradeTime = share.getLong("upGradetime", 60000);
        Log.d(TAG, "onCreate: upGradetime=" + upGradeTime);
        prefsEditor = share.edit();
        Log.d(TAG, "onCreate:upGrade " + upGradeEnabled);

        SharedPreferences pref = this.getSharedPreferences("share",
                Context.MODE_PRIVATE);
        isFirstRun = pref.getBoolean("isFirst", true);
        SharedPreferences.Editor editor = pref.edit();

        Log.d(TAG, "onCreate: isFirstRun" + isFirstRun);
        // There are three cases. On the first run, this launch is recorded as the last check time,
        // "upGrade" is cleared and a check runs. If "upGrade" is stored as true, one check runs
        // and the flag is cleared, without touching the time. Otherwise a check runs only once a
        // week has passed. For example, a launch six days after the first run skips the check.
        if (isFirstRun) {
            editor.putBoolean("isFirst", false);
            editor.commit();
            prefsEditor.putLong("upGradetime", startTime);
            prefsEditor.putBoolean("upGrade", false);
            prefsEditor.commit();
            NetworkUtils.checkUpdate(this);
        } else if (upGradeEnabled) {
            prefsEditor.putBoolean("upGrade", false);
            prefsEditor.commit();
            NetworkUtils.checkUpdate(this);
        } else {
            Log.d(TAG, "onCreate:curenttime-upGradetimt= " + (startTime - upGradeTime));
            // 距上次检测满一周时再次检测
            if (startTime - upGradeTime > 7 * 24 * 3600 * 1000 || (startTime - upGradeTime == 7 * 24 * 3600 * 1000)) {
                Log.d(TAG, "onCreate: 时间大于更新");
                prefsEditor.putLong("upGradetime", startTime);
                prefsEditor.commit();
                NetworkUtils.checkUpdate(this);
            }
        }
        // Launch, user and device reports run on every launch, after the identifiers above have
        // been filled in, if the permission allowed it.
        NetworkUtils.reportLaunch(this);
        NetworkUtils.reportUserProfile(this);
        NetworkUtils.reportDeviceProfile(this);
        // Both Glide caches are cleared on every launch. Because onCreate runs on the main thread,
        // the disk clear is moved to a worker thread.
        clearImageDiskCache(this);
        clearImageMemoryCache(this);

    }


    /**
     * The launch tab is picked here, once the fragments have their views (they get them in
     * onStart), as switching to tab 0 touches HomeFragment's views.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        launchIntent = getIntent();
        if (launchIntent != null) {
            // The "tempindex" extra is applied first and then overridden by the "index" extra
            // below. Both default to 0, so a plain launch ends on tab 0.
            int tempIndex = launchIntent.getIntExtra("tempindex", 0);
            Log.d(TAG, "onCreate: tempindex=" + tempIndex);
            indicator.setCurrentFragmentIndex(tempIndex);
        }
        if (launchIntent == null) {
            indicator.setCurrentFragmentIndex(0);
        } else {
            currentIndex = launchIntent.getIntExtra("index", 0);
            Log.d(TAG, "\n cur Index:" + currentIndex);

            indicator.setCurrentFragmentIndex(currentIndex);
            indicator.setLastFragmentIndex(lastIndex);
        }
    }

    /**
     * Requests the server's pop-up configuration and acts only on the first entry of
     * popActivityList. Type 1 opens an external URL, type 2 routes by its "route" field to an
     * activity or a tab, and any other type shows the cover without a click action. Failure paths
     * call hideStartDialog, which does nothing when no dialog exists yet.
     */
    public void loadPop() {
        String channelName = ChannelUtil.getChannel(this);
        String imgurl = null;
        // osId is always 1, and userId is appended only when AppConfig.pushToken is non-null.
        // Example: with pushToken "t", the query ends in "&androidChanneid=<channel>&userId=t".
        if (AppConfig.pushToken != null) {
            imgurl = AppConfig.popActivityUrl + "osId=" + 1 + "&channel=" + AppConfig.appCode + "&productId=" + AppConfig.productEnv + "&androidChanneid=" + channelName + "&userId=" + AppConfig.pushToken;
        } else {
            imgurl = AppConfig.popActivityUrl + "osId=" + 1 + "&channel=" + AppConfig.appCode + "&productId=" + AppConfig.productEnv + "&androidChanneid=" + channelName;
        }
        Log.d(TAG, "loadPop:url= " + imgurl);
        HttpClient.getInstance(this).get(imgurl, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "loadPop onError: ");
            }

            @Override
            public void onResponse(Call call, String s) {
                Log.d(TAG, "loadPop onResponse: s=" + s);
                PopActivityBean popActivityBean = JsonUtils.fromJson(s, PopActivityBean.class);

                // Parsing continues only when a bean was produced and its code equals "0000". Any
                // other code, a null result or an empty list dismisses the start dialog.
                if (popActivityBean != null && "0000".equals(popActivityBean.getCode())) {
                    if (popActivityBean.getResult() != null) {
                        List<PopActivityBean.ResultBean.PopActivityListBean> popActivityList = popActivityBean.getResult().getPopActivityList();
                        if (popActivityList != null && popActivityList.size() != 0) {
                            int type = popActivityList.get(0).getType();//启动类型
                            Log.d(TAG, "loadPop onResponse: starttype = " + type);
                            String content = popActivityList.get(0).getContent();
                            Log.d(TAG, "loadPop onResponse: s=" + s);

                            if (type == 1) {//活动外链H5
                                // The content field arrives as a JSON string with escaped quotes.
                                // Removing the backslashes and the quotes around "[{...}]" turns
                                // embedded arrays back into JSON. Example: {\"a\":\"[{\"b\":1}]\"}
                                // becomes {"a":[{"b":1}]}.
                                content = content.replace("\\", "");
                                content = content.replace("\"[{", "[{");
                                content = content.replace("}]\"", "}]");
                                Log.d(TAG, "loadPop onResponse: " + content);
                                PopContentBean contentBean = JsonUtils.fromJson(content, PopContentBean.class);

                                jumpUrl = contentBean.getUrl();
                                coverUrl = contentBean.getCover();

                                // The dialog has to exist before Glide loads into coverImage,
                                // because showStartDialog assigns that field.
                                // DiskCacheStrategy.SOURCE caches the downloaded original. Loading
                                // through the application context keeps the request independent of
                                // this activity's lifecycle.
                                showStartDialog();
                                Glide.with(NetworkUtils.getAppContext())
                                        .load(coverUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(coverImage);
                                coverImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // ACTION_VIEW hands jumpUrl to whatever app handles
                                            // it. If no app can, a toast is shown and the dialog
                                            // stays open.
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(jumpUrl)); //指定浏览器的启动动作
                                            startActivity(intent); //启动Intent
                                            startDialog.dismiss();
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(MainActivity.this, "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                                            e.getMessage();
                                        }

                                    }
                                });
                            } else if (type == 2) {//活动推送内页
                                // Type 2 content is parsed directly, without the unescaping
                                // applied for type 1.
                                final PopContentRouteBean popContentRouteBean = JsonUtils.fromJson(content, PopContentRouteBean.class);
                                String route = popContentRouteBean.getRoute();

                                Log.d(TAG, "loadPop onResponse: route=" + route);
                                // The templateDetail route opens TemplateDetailActivity for the
                                // template id, title and cover given in the pop-up params.
                                if ("templateDetail".equals(route)) {
                                    showStartDialog();
                                    Log.d(TAG, "loadPop onResponse: cover=" + popContentRouteBean.getCover());
                                    Glide.with(NetworkUtils.getAppContext())
                                            .load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(coverImage);
                                    coverImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(MainActivity.this, TemplateDetailActivity.class);
                                            intent.putExtra("id", popContentRouteBean.getParams().getTemplateId());
                                            intent.putExtra("title", popContentRouteBean.getParams().getTemplateTitle());
                                            intent.putExtra("cover", popContentRouteBean.getCover());
                                            String scene = popContentRouteBean.getParams().getScene();
                                            String metadata = popContentRouteBean.getParams().getMetadata();
                                            // The resolution is read only when metadata is
                                            // non-null and contains "*", and when it parses to a
                                            // bean with a non-null resolution. Every other path
                                            // sets resolutionIndex to 1.
                                            if (metadata != null) {
                                                Log.d(TAG, "loadPop onClick: metadata=" + metadata);
                                                if (metadata.contains("*")) {
                                                    MetadataResolution metadataResolution = JsonUtils.fromJson(metadata, MetadataResolution.class);
                                                    if (metadataResolution != null) {
                                                        String resolution = metadataResolution.getResolution();
                                                        if (resolution != null) {
                                                            // Splits "W*H" at the first "*". Example: "720*1280"
                                                            // gives width 720 and height 1280, a portrait size,
                                                            // so resolutionIndex becomes 2, while "1280*720" or
                                                            // "720*720" gives 1. Non-numeric parts make
                                                            // Integer.parseInt throw NumberFormatException.
                                                            String widthString = resolution.substring(0, resolution.indexOf("*"));
                                                            String heightString = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                                                            int width = Integer.parseInt(widthString);
                                                            int height = Integer.parseInt(heightString);
                                                            // 宽小于高为竖屏
                                                            if (width <= height && width != height) {
                                                                resolutionIndex = 2;
                                                            } else {
                                                                resolutionIndex = 1;
                                                            }
                                                        } else {
                                                            resolutionIndex = 1;
                                                        }
                                                    } else {
                                                        resolutionIndex = 1;
                                                    }
                                                } else {
                                                    resolutionIndex = 1;
                                                }

                                            } else {
                                                resolutionIndex = 1;
                                            }
                                            // movieProduction maps to scene extra 1 and manual to
                                            // 2. Any other scene sends no scene extra, resets
                                            // resolutionIndex to 1 and closes the dialog, and the
                                            // activity is still started below.
                                            if ("movieProduction".equals(scene)) {
                                                //电影级制作
                                                intent.putExtra("scene", 1);
                                            } else if ("manual".equals(scene)) {
                                                intent.putExtra("scene", 2);
                                            } else {
                                                hideStartDialog();
                                                resolutionIndex = 1;
                                            }
                                            Log.d(TAG, "loadPop onClick: scene=" + scene);
                                            // The extra key is spelled "reoslutionIndex", so the
                                            // receiving activity must read exactly that key.
                                            intent.putExtra("reoslutionIndex", resolutionIndex);
                                            Log.d(TAG, "loadPop onClick: reoslutionIndex=" + resolutionIndex);
                                            startActivity(intent);
                                            startDialog.dismiss();
                                        }
                                    });
                                } else if ("movieProduction".equals(route)) {
                                    showStartDialog();
                                    Glide.with(NetworkUtils.getAppContext())
                                            .load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(coverImage);

                                    String scene = popContentRouteBean.getParams().getScene();
                                    final String childCategoryName = popContentRouteBean.getParams().getChildCategoryName();
                                    Log.d(TAG, "onResponse:childCategoryName= " + childCategoryName);
                                    if ("personal".equals(scene)) {
                                        if ("推荐".equals(childCategoryName)) {
                                            //电影级制作 个人场景 推荐
                                            coverImage.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Without a network, the click only shows a toast
                                                    // and leaves the dialog open, so the user can tap
                                                    // the cover again.
                                                    if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                        Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.putExtra("firstcategoryindex", 0);
                                                    intent.putExtra("IntentFlag", 2);
                                                    intent.putExtra("tvname", "个人场景");
                                                    intent.putExtra("categoryflag", 1);
                                                    intent.putExtra("secondcategory", childCategoryName);
                                                    intent.setClass(MainActivity.this, ShowBigFragmentActivity.class);
                                                    startActivity(intent);
                                                    startDialog.dismiss();
                                                }

                                            });
                                        } else {
                                            Log.d(TAG, "onResponse: 弹框到其他二级栏目");
                                            //电影级制作 个人场景 其他二级栏目分类
                                            coverImage.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                        Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.putExtra("firstcategoryindex", 0);
                                                    intent.putExtra("IntentFlag", 2);
                                                    intent.putExtra("tvname", "个人场景");
                                                    intent.putExtra("categoryflag", 1);
                                                    intent.putExtra("secondcategory", childCategoryName);
                                                    intent.setClass(MainActivity.this, ShowBigFragmentActivity.class);
                                                    startActivity(intent);
                                                    startDialog.dismiss();
                                                }
                                            });

                                        }

                                    } else if ("enterprise".equals(scene)) {
                                        if ("推荐".equals(childCategoryName)) {
                                            //电影级制作 企业场景 推荐
                                            coverImage.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                        Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.putExtra("firstcategoryindex", 1);
                                                    intent.putExtra("IntentFlag", 2);
                                                    intent.putExtra("tvname", "企业场景");
                                                    intent.putExtra("categoryflag", 1);
                                                    intent.putExtra("secondcategory", childCategoryName);
                                                    intent.setClass(MainActivity.this, ShowBigFragmentActivity.class);
                                                    startActivity(intent);
                                                    startDialog.dismiss();
                                                }
                                            });
                                        } else {
                                            //电影级制作 企业场景 其他二级栏目分类
                                            coverImage.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                        Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.putExtra("firstcategoryindex", 1);
                                                    intent.putExtra("IntentFlag", 2);
                                                    intent.putExtra("tvname", "企业场景");
                                                    intent.putExtra("categoryflag", 1);
                                                    intent.putExtra("secondcategory", childCategoryName);
                                                    intent.setClass(MainActivity.this, ShowBigFragmentActivity.class);
                                                    startActivity(intent);
                                                    startDialog.dismiss();
                                                }
                                            });
                                        }
                                    } else {
                                        hideStartDialog();
                                        Log.d(TAG, "loadPop onResponse: scene错误匹配异常 ");
                                    }
                                } else if ("manual".equals(route)) {
                                    showStartDialog();
                                    Glide.with(NetworkUtils.getAppContext())
                                            .load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(coverImage);
                                    popContentRouteBean.getParams().getScene();
                                    final String childCategoryName = popContentRouteBean.getParams().getChildCategoryName();
                                    new ItemListFragment();

                                    if ("推荐".equals(childCategoryName)) {
                                        //人工创作推荐
                                        coverImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                    Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                indicator.setCurrentFragmentIndex(1);
                                                startDialog.dismiss();
                                            }
                                        });
                                    } else {
                                        //人工创作其他二级栏目分类
                                        Log.d(TAG, "onResponse: 弹框到其他二级栏目");
                                        coverImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                    Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                onChildCategorySelected(childCategoryName);
                                                startDialog.dismiss();
                                            }
                                        });
                                    }
                                } else if ("spoof".equals(route)) {
                                    showStartDialog();
                                    Glide.with(NetworkUtils.getAppContext())
                                            .load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(coverImage);
                                    coverImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            indicator.setCurrentFragmentIndex(2);
                                            startDialog.dismiss();
                                        }
                                    });
                                } else if ("personalCenter".equals(route)) {
                                    showStartDialog();
                                    Glide.with(NetworkUtils.getAppContext())
                                            .load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(coverImage);
                                    String scene = popContentRouteBean.getParams().getScene();
                                    if ("vip".equals(scene)) {
                                        //个人中心 会员中心
                                        coverImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (TextUtils.isEmpty(AppConfig.pushToken)) {
                                                    // openLogin(3) passes 3 as the login screen's
                                                    // "index" extra and records it as currentIndex.
                                                    openLogin(3);
                                                    startDialog.dismiss();
                                                } else {
                                                    Intent intent = new Intent(MainActivity.this, VipActivity.class);
                                                    startActivity(intent);
                                                    startDialog.dismiss();
                                                }

                                            }
                                        });
                                    } else if ("balance".equals(scene)) {
                                        //个人中心 余额
                                        coverImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (TextUtils.isEmpty(AppConfig.pushToken)) {
                                                    // For balance, the login intent is built inline with
                                                    // "index" 0, and currentIndex is left unchanged,
                                                    // unlike with openLogin.
                                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                                    intent.putExtra("from", 0);
                                                    intent.putExtra("index", 0);
                                                    startActivity(intent);
                                                    startDialog.dismiss();
                                                } else {
                                                    Intent intent = new Intent(MainActivity.this, AccountBalanceActivity.class);
                                                    startActivity(intent);
                                                    startDialog.dismiss();
                                                }

                                            }
                                        });
                                    } else {
                                        hideStartDialog();
                                        Log.d(TAG, "loadPop onResponse: scene错误匹配异常 ");
                                    }
                                } else {
                                    // An unknown route closes any dialog that is already showing
                                    // and only logs.
                                    hideStartDialog();
                                    Log.d(TAG, "loadPop onResponse: route错误匹配异常 ");
                                }
                            } else {
                                // Any other type parses its content like type 1 and shows the
                                // cover, but sets no click listener, so the dialog closes only
                                // through its button or the Back key.
                                content = content.replace("\\", "");
                                content = content.replace("\"[{", "[{");
                                content = content.replace("}]\"", "}]");
                                Log.d(TAG, "loadPop onResponse: " + content);
                                PopContentBean contentBean = JsonUtils.fromJson(content, PopContentBean.class);

                                jumpUrl = contentBean.getUrl();
                                coverUrl = contentBean.getCover();

                                showStartDialog();
                                Glide.with(NetworkUtils.getAppContext())
                                        .load(coverUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(coverImage);
                            }

                        } else {
                            hideStartDialog();
                            Log.d(TAG, "loadPop onResponse: popActivityList=null ");
                        }
                    } else {
                        hideStartDialog();
                        Log.d(TAG, "loadPop onResponse: 接口请求失败 ");
                    }

                } else {
                    hideStartDialog();
                    Log.d(TAG, "loadPop onResponse: 接口请求失败 ");
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });

    }


    public void hideStartDialog() {
        // This does nothing when showStartDialog has never run, which is the case when the
        // response fails before any dialog is built.
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    @Override
    public void onIndicatorChange(int currentItem) {
        // Callback from the FragmentIndicator. A tab equal to lastIndex is ignored, so
        // re-selecting the visible tab does not run another transaction or refresh.
        Log.d(TAG, "onIndicatorChange: " + currentItem);
        if (lastIndex != currentItem) {
            showFragment(currentItem);
        }
    }

    /**
     * 跳到登录界面
     */
    public void openLogin(int flag) {
        // Opens the login screen with "from" 0 and the given tab index, and records that index as
        // currentIndex; lastIndex and the visible fragment stay unchanged.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("index", flag);
        startActivity(intent);
        currentIndex = flag;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles an intent delivered to this running instance. The "index" extra (default 0)
        // selects the tab, and the previous tab is passed to the indicator before the new one.
        super.onNewIntent(intent);
        launchIntent = intent;
        if (launchIntent != null) {
            if (AppConfig.isLogEnabled) {
                Log.d(TAG, "mIntent != null");
            }
            if (AppConfig.isLogEnabled) {
                Log.d(TAG, "last index:" + lastIndex + "\n cur Index:" + currentIndex);
            }
            currentIndex = launchIntent.getIntExtra("index", 0);

            if (AppConfig.isLogEnabled) {
                Log.d(TAG, "\n cur Index:" + currentIndex);
            }

            indicator.setLastFragmentIndex(lastIndex);
            indicator.setCurrentFragmentIndex(currentIndex);
        }
        if (AppConfig.isLogEnabled) {
            Log.d(TAG, "onNewIntent:");
        }
    }


    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. Example: a press at t shows the toast. Another
        // press at t+1500 finishes the activity and ends the process with System.exit(0). A press
        // at t+2500 shows the toast again and starts a new window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations by removing the broadcast receiver and the EventManager
        // subscription. It then pauses Glide requests made with the application context, such as
        // the start-dialog cover loads.
        super.onDestroy();
        if (AppConfig.isLogEnabled) {
            Log.d(TAG, "onDestroy");
        }
        if (renderReceiver != null) {
            unregisterReceiver(renderReceiver);
        }
        EventManager.getInstance().unregister(this);
        Glide.with(getApplicationContext()).pauseRequests();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (AppConfig.isLogEnabled) {
            Log.d(TAG, "onStop");
        }
    }

    public void refreshProduction() {
        // Reloads VIP details into HomeFragment, so initFragments must already have run.
        productionFragment.getVipUserDetail(this);
    }

    /**
     * 切换到第三个底部tab
     */
    public void showTemplateTab() {

        // Switches to tab 2 directly and then moves the indicator. If the indicator reports the
        // change back, the lastIndex check in onIndicatorChange skips a second switch.
        onIndicatorChange(2);
        indicator.setCurrentFragmentIndex(2);
    }

    /**
     * 记下二级栏目名并切换到第二个底部tab
     */
    public void onChildCategorySelected(final String childCategoryName) {
        // AppConfig.userId is overwritten with the category name. The tab switch is skipped when
        // tab 1 is already lastIndex, but the name is still stored.
        AppConfig.userId = childCategoryName;
        Log.d(TAG, "onClick: childCategoryName" + childCategoryName);
        onIndicatorChange(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the analytics agent sees each period the activity spends in the
        // foreground.
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

    /**
     * 清理图片磁盘缓存，主线程上时放到子线程执行
     */
    public void clearImageDiskCache(final Context context) {
        Log.d(TAG, "clearImageDiskCache:清理磁盘缓存 ");
        try {
            // Glide's clearDiskCache must not run on the main thread, so on the main thread it
            // runs on a new thread, and on any other thread it runs inline. Exceptions are
            // printed, not rethrown.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(MainActivity.this).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理图片内存缓存（仅在主线程）
     */
    public void clearImageMemoryCache(final Context context) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryClass();
        // Heap figures are converted from bytes to MB for logging. Example: a maxMemory of
        // 268,435,456 bytes logs as 256.0.
        float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        float totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        float freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
        Log.d(TAG, "maxMemory: " + maxMemory);
        Log.d(TAG, "totalMemory: " + totalMemory);
        Log.d(TAG, "freeMemory: " + freeMemory);
        Log.d(TAG, "clearImageMemoryCache:清理图片内存 ");
        try {
            // Off the main thread the call is skipped silently, with no log and no retry.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the three actions registered in initFragments. Render completion refreshes both the
     * collect list and the works list on MineFragment and notifies RenderNotifier; login and
     * logout refresh only the collect list.
     */
    public class RenderCompeleteRecevicer extends BroadcastReceiver {

        //监听合成作品成功、登录与退出
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "RenderCompeleteRecevicer:" + intent.getAction());
            if ("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED".equals(intent.getAction())) {
                if (mineFragment != null) {
                    mineFragment.refreshCollectList();
                    mineFragment.refreshWorks();
                }
                RenderNotifier.getInstance(MainActivity.this).notifyRenderComplete();
                Log.d(TAG, "onReceive: 合成作品成功通知");

            } else if ("com.iflytek.mea.video.ACTION_LOGIN_SUCESS".equals(intent.getAction())) {
                //主进程刷新收藏列表
                if (mineFragment != null) {
                    mineFragment.refreshCollectList();
                    Log.d(TAG, "onReceive: 登陆成功广播通知");
                }
            } else if ("com.iflytek.mea.video.ACTION_LOGOUT_SUCESS".equals(intent.getAction())) {
                //主进程刷新收藏列表
                if (mineFragment != null) {
                    mineFragment.refreshCollectList();
                    Log.d(TAG, "onReceive: 退出成功广播通知");
                }
            }
            if ("com.iflytek.mea.video.ACTION_PAYVIP_SUCESS".equals(intent.getAction())) {
            }
        }
    }


    /**
     * Request codes 5 and 6 come from onCreate and share one branch. Only the first result is
     * checked, and when it is granted the identifiers are read the same way as in onCreate. Other
     * codes go to the superclass. The annotation turns off the lint permission check on the
     * TelephonyManager calls.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (AppConfig.isLogEnabled) {
                        Log.d(TAG, "onRequestPermissionsResult");
                    }

                    TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
                    AppConfig.telephonyDeviceId = tm.getDeviceId();
                    AppConfig.subscriberId = tm.getSubscriberId();
                    AppConfig.appVersionName = NetworkUtils.getAppVersionName(this);
                    AppConfig.deviceId = NetworkUtils.getDeviceId(this);

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

}
