/*
 * Holds process-wide settings as mutable public static fields: storage directories, server
 * endpoint paths, device and user identifiers, login state and paging values. The endpoint fields
 * start as paths relative to serverBaseUrl, and prependBaseUrl rewrites them in place into full
 * URLs. Code that reads an endpoint before that call gets the relative form, and code that reads
 * it after gets the full one. The directory fields and envName are computed once, when the class
 * is first initialized. WelComeActvitiy reads productEnv to pick its splash image.
 */
package com.iflytek.mea.vbgvideo.config;

import android.os.Environment;

import com.iflytek.mea.vbgvideo.VBGApplication;
import com.iflytek.mea.vbgvideo.bean.TemplateDetail;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;

/**
 * 应用配置
 */
public class AppConfig {
    /**
     * Null until some code assigns it; being static, one value serves the whole process.
     */
    public static String userId = null; // 用户Id
    public static String userToken;

    /**
     * These paths are built once at class initialization by appending to the external storage
     * root. They all share the "/spsq/" folder, and each ends in "/", so a file name can be
     * appended directly.
     */
    public static String storageDir =  // 公共存储路径
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/spsq/";
    public static String imageDir =  // 公共图片路径
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/spsq/images/";

    /**
     * Unlike the other directories, this one is app-private storage and has no trailing separator.
     * It calls VBGApplication.getInstance() during class initialization, so if that returns null
     * here, getFilesDir throws and the class fails to initialize.
     */
    public static String internalFilesDir = // 内部文件存储路径
            VBGApplication.getInstance().getFilesDir().getAbsolutePath();
    public static String filesDir =  // 文件存储路径
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/spsq/files/";
    public static String videoDir =  // 视频文件路径
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/spsq/videos/";
    public static String cacheDir =  // 缓存目录
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/spsq/cache/";

    /**
     * The base ends in "/" and no relative path starts with one, so plain concatenation in
     * prependBaseUrl yields exactly one separator. It is read only when prependBaseUrl runs, so a
     * later change does not reach URLs already built.
     */
    public static String serverBaseUrl =
            "https://192.168.57.167:2000/meav/";
    public static String configUrl = "v13/common/config?confVer=0";
    /**
     * This is already a full URL, so prependBaseUrl leaves it alone; it ends in "version=", so a
     * version value goes after it.
     */
    public static String appUpdateUrl =
            "https://api.videoapp.example/ssp/common/update?version=";
    /**
     * Paths ending in "=" leave the last query value to be appended; paths ending in "?" leave the
     * whole query to the caller.
     */
    public static String recommendTemplatesUrl =
            "v14/template/recommend?userId=";
    public static String userDetailUrl = // 取得用户信息
            "v13/uhome/userDetail?userId=";
    public static String kamYellowProductionUrl =
            "v14/production/txtkamyellow?userId=";
    public static String redoProductionUrl = // 视频重做
            "v14/production/redo?userId=";
    public static String confirmProductionUrl = // 视频确认
            "v14/production/confirm?userId=";
    public static String templateDetailUrl =
            "v13/template/gettemplatedetail?id=";
    public static String zbsqBannerUrl =
            "v13/sysconfig/getbanner?paramCategory=zbsq&paramName=zbsq";
    public static String dtgcBannerUrl =
            "v13/sysconfig/getbanner?paramCategory=dtgc&paramName=dtgc";
    public static String  categoriesUrl =
            "v13/template/getcategorys?scene=" ;
    public static String templatesByPageUrl =
            "v13/template/gettemplatesbypage?";

    /**
     * Copied from NetworkUtils.envName once at class initialization, so later changes to that
     * field are not reflected here.
     */
    public static String envName = NetworkUtils.envName;
    public static String currentVersion = null;
    public static Boolean isDebugMode = false;
    public static Boolean isVipUser = false;
    public static Boolean isPaying = false;

    public static String lastError = null;
    public static String lastMessage = null;

    public static boolean isNetworkOn = true;

    public static String manualBannerUrl =
            "v13/sysconfig/getbanner?paramCategory=banner_manual&paramName=banner_manual";

    public static String personalBannerUrl = // 个人中心banner
            "v13/sysconfig/getbanner?paramCategory=banner_personal&paramName=banner_personal";

    public static String enterpriseBannerUrl = // 企业用户banner
            "v13/sysconfig/getbanner?paramCategory=banner_enterprise&paramName=banner_enterprise";


    public static String bannerUrl = // banner
            "v13/sysconfig/getbanner?paramCategory=banner&paramName=banner";

    public static String appCode = "vbg_zz";
    /**
     * WelComeActvitiy compares this with "prod_vbg" to choose the splash image.
     */
    public static String productEnv = "prod_wsag";
    public static String userInfoUrl =
            "v13/uhome/userinfo?userId=";
    public static String logoutUrl =
            "v13/uhome/logout";
    public static String submitProductionUrl =
            "v15/production/submit";
    public static String deleteRenderUrl =
            "v14/production/delrender?userId=";
    public static String retryProductUrl =
            "v14/production/retryproduct?userId=";
    public static String loginUrl =
            "v13/uhome/login";
    public static String validateCodeUrl =
            "v13/uhome/getvalidatecode?";
    public static String userVideoListUrl =
            "v13/uhome/uservideolist?";
    public static String userVideoDetailUrl =
            "v13/uhome/uservideodetail?userId=";
    /**
     * This is a full URL outside serverBaseUrl, so prependBaseUrl does not touch it; it ends in
     * "?" for query parameters.
     */
    public static String shareUrl =
            "http://video.videoapp.example/web/static/mea-share/index_dls.html?";
    public static String renderingVideoListUrl =
            "v13/uhome/renderingvideolist?userId=";
    public static String itemsUrl =
            "v13/item/getitems?itemCategory=1";
    public static String itemOrdersUrl =
            "v13/itemorder/getitemorders?";
    public static String itemPayUrl =
            "v13/itemorder/pay";
    public static String payCheckUrl =
            "v15/pay/check";
    public static String popActivityUrl =
            "v13/activity/getpopactivity?";
    public static String deleteVideoUrl =
            "v14/uhome/deleteVideo";
    public static String deleteMsgUrl =
            "v13/uhome/deletemsg";
    public static String newVideoCountUrl =
            "v13/uhome/newvideocount?userId=";
    public static String newMsgCountUrl =
            "v13/uhome/newmsgcount?userId=";
    public static String setVideoReadUrl =
            "v13/uhome/setvideoread";
    public static String setMsgReadUrl =
            "v13/uhome/setmsgread";
    public static String userMsgUrl =
            "v13/uhome/usermsg?userId=";
    public static String payRenderUrl =
            "v15/pay/render";
    public static String feedbackUrl =
            "v13/common/feedback";
    public static String vipsUrl =
            "v14/vip/getvips?userId=";
    public static String vipPayUrl =
            "v14/viporder/pay";
    public static String anchorsUrl =
            "v14/anchor/anchors?";
    public static String orderTotalUrl =
            "v14/uhome/getordertotalforvideo?userId=";
    public static String updateOrderNameUrl =
            "v14/uVideo/updateordername?";
    /**
     * 账务点api
     */
    public static String billPointGetCodeUrl ="v14/billpointviporder/getvalidatecode?";
    public static String billPointCheckCodeUrl ="v14/billpointviporder/checkvalidatecode?";
    public static String billPointOrderUrl ="v14/billpointviporder/getbillpointviporder?";
    public static String rechargeCodeUrl ="v14/item/userRechargeCode?";
    /**
     * Same path as deleteRenderUrl, but it ends in "?" instead of "?userId=", so the caller
     * supplies the whole query.
     */
    public static String deleteRenderUrl2 ="v14/production/delrender?";
    public static String favoriteAddUrl ="v15/favorite/add?";
    public static String favoriteDeleteUrl ="v15/favorite/delete?";
    public static String favoriteGetUrl ="v15/favorite/get?";
    public static String favoriteIsCollectedUrl ="v15/favorite/isCollected?";

    public static String channelId = null;
    public static String deviceId = "";
    public static String telephonyDeviceId = "";

    public static String subscriberId = "";
    public static String appVersionName = "";
    public static String imei = "";

    public static TemplateDetail selectedTemplate;
    public static String pushToken = null;
    public static String pushAlias = null;

    public static String userName;
    public static String userPhone;
    public static String userNickname;
    public static String userAvatar;
    /**
     * -1 until a login type is assigned.
     */
    public static int loginType = -1;

    public static boolean hasLoggedIn = false;
    public static int categoryId = 0;

    /**
     * These timestamps stay 0 until set.
     */
    public static long packageStartTime = 0;
    public static long packageEndTime = 0;
    public static boolean isLogEnabled = true;

    public static int pageIndex = 0;
    /**
     * This has no initializer, so it is 0 until assigned, like pageIndex.
     */
    public static int pageSize;

    public static long startTime = 0;
    public static long endTime = 0;

    // 给各接口路径加上服务器地址前缀
    public static void prependBaseUrl() {
        // Example: configUrl becomes serverBaseUrl followed by its versioned config path, with the
        // "confVer=0" query kept at the end.
        configUrl = serverBaseUrl + configUrl;
        recommendTemplatesUrl
                = serverBaseUrl + recommendTemplatesUrl;
        templateDetailUrl
                = serverBaseUrl + templateDetailUrl;
        zbsqBannerUrl
                = serverBaseUrl + zbsqBannerUrl;
        userInfoUrl
                = serverBaseUrl + userInfoUrl;
        logoutUrl
                = serverBaseUrl + logoutUrl;
        submitProductionUrl
                = serverBaseUrl + submitProductionUrl;
        deleteRenderUrl
                = serverBaseUrl + deleteRenderUrl;
        retryProductUrl
                = serverBaseUrl + retryProductUrl;
        loginUrl
                = serverBaseUrl + loginUrl;
        validateCodeUrl
                = serverBaseUrl + validateCodeUrl;
        userVideoListUrl
                = serverBaseUrl + userVideoListUrl;
        userVideoDetailUrl
                = serverBaseUrl + userVideoDetailUrl;
        renderingVideoListUrl
                = serverBaseUrl + renderingVideoListUrl;
        deleteVideoUrl
                = serverBaseUrl + deleteVideoUrl;
        deleteMsgUrl
                = serverBaseUrl + deleteMsgUrl;
        newVideoCountUrl
                = serverBaseUrl + newVideoCountUrl;
        newMsgCountUrl
                = serverBaseUrl + newMsgCountUrl;
        setVideoReadUrl
                = serverBaseUrl + setVideoReadUrl;
        setMsgReadUrl
                = serverBaseUrl + setMsgReadUrl;
        userMsgUrl
                = serverBaseUrl + userMsgUrl;
        feedbackUrl
                = serverBaseUrl + feedbackUrl;
        dtgcBannerUrl
                = serverBaseUrl + dtgcBannerUrl;
        personalBannerUrl
                = serverBaseUrl + personalBannerUrl;
        manualBannerUrl
                = serverBaseUrl + manualBannerUrl;
        templatesByPageUrl
                = serverBaseUrl + templatesByPageUrl;
        categoriesUrl
                = serverBaseUrl + categoriesUrl;
        enterpriseBannerUrl
                = serverBaseUrl + enterpriseBannerUrl;
        bannerUrl
                = serverBaseUrl + bannerUrl;
        // A new relative endpoint field also has to be added to this method, or it stays relative.
        userDetailUrl = serverBaseUrl+ userDetailUrl;
        itemsUrl =  serverBaseUrl + itemsUrl;
        itemOrdersUrl =  serverBaseUrl + itemOrdersUrl;
        itemPayUrl =  serverBaseUrl +itemPayUrl;
        payCheckUrl =  serverBaseUrl+payCheckUrl;
        payRenderUrl =  serverBaseUrl+payRenderUrl;
        popActivityUrl = serverBaseUrl+popActivityUrl;
        kamYellowProductionUrl=serverBaseUrl + kamYellowProductionUrl;
        redoProductionUrl = serverBaseUrl+redoProductionUrl;
        confirmProductionUrl = serverBaseUrl+confirmProductionUrl;
        vipsUrl  = serverBaseUrl+vipsUrl;
        vipPayUrl  = serverBaseUrl+vipPayUrl;
        anchorsUrl  = serverBaseUrl+anchorsUrl;
        orderTotalUrl = serverBaseUrl+orderTotalUrl;
        updateOrderNameUrl = serverBaseUrl+updateOrderNameUrl;
        billPointGetCodeUrl = serverBaseUrl+billPointGetCodeUrl;
        billPointCheckCodeUrl = serverBaseUrl+billPointCheckCodeUrl;
        billPointOrderUrl = serverBaseUrl+billPointOrderUrl;
        rechargeCodeUrl = serverBaseUrl+rechargeCodeUrl;
        // This gets the same base as deleteRenderUrl, so both point to the same endpoint and
        // differ only in their query start.
        deleteRenderUrl2     = serverBaseUrl+deleteRenderUrl2;
        favoriteAddUrl = serverBaseUrl+favoriteAddUrl;
        favoriteDeleteUrl = serverBaseUrl+favoriteDeleteUrl;
        favoriteGetUrl = serverBaseUrl+favoriteGetUrl;
        favoriteIsCollectedUrl = serverBaseUrl+favoriteIsCollectedUrl;
    }
}
