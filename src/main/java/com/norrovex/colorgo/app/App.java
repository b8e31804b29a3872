/*
 * Sets up process-wide state in a fixed order when the app starts. The MSA library is loaded in
 * attachBaseContext. onCreate then publishes the instance, reads the channel, plants a Timber
 * debug tree for debuggable builds, and starts the identifier SDK, Facebook, AppsFlyer and the ad
 * SDK. The static fields hold what the rest of the app reads later, so they keep their defaults
 * until onCreate, or another class, sets them.
 */
package com.norrovex.colorgo.app;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.norrovex.ad.helper.ADHelper;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.admob.AdMobLoaderImpl;
import com.norrovex.colorgo.AppActivity;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.model.DeviceDetailInfo;
import com.norrovex.colorgo.util.HwLogUtils;
import com.norrovex.colorgo.util.SystemUtils;

import timber.log.Timber;

/**
 * The Application: keeps the channel, the cid and the device identifiers, and starts the Facebook
 * and AppsFlyer SDKs.
 */
public class App extends AppsFlyerApplication {

    private static final String TAG = "App";

    /**
     * Market channel, from the manifest meta-data "CHANNEL".
     */
    public static String CHANNEL = "google_play";

    /**
     * Log cid, set by the game (AppNative.setAppLogCid).
     */
    public static String CID = "";

    /**
     * Whether Google Play services are available; set by AppActivity.
     */
    public static boolean IS_SUPPORT_GOOGLE_SERVICE = false;

    /**
     * Set at the start of onCreate and null before that, so getInstance callers such as
     * GameLogUtil must run after the Application is created.
     */
    private static App instance;

    private static boolean supportOAID = false;
    /**
     * Replaced on every OnSupport call that brings a supplier. A null supplier leaves the earlier
     * value in place.
     */
    private static DeviceDetailInfo deviceDetailInfo;

    public static App getInstance() {
        return instance;
    }

    /**
     * Whether the MSA identifier SDK supports this device.
     */
    public static boolean isSupportOAID() {
        return supportOAID;
    }

    /**
     * The identifiers the MSA SDK reported, or null while it has reported none.
     */
    public static DeviceDetailInfo getDeviceDetailInfo() {
        return deviceDetailInfo;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The MSA SDK must be loaded before MdidSdkHelper.InitSdk is called.
        JLibrary.InitEntry(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before any other step, so code reached during the init calls below can already
        // use getInstance.
        instance = this;
        // The field's initial value, "google_play", is the fallback when the meta-data is absent.
        CHANNEL = SystemUtils.getChannel(this, "CHANNEL", CHANNEL);
        if (SystemUtils.isApkDebugable(this)) {
            // Only debuggable builds get a tree. Without one, Timber calls such as
            // LifecycleDispatcher's traces print nothing.
            Timber.plant(new Timber.DebugTree());
        }
        initOAID();
        initFacebook();
        initAppsFlyer();
        initADSDK();
    }

    private void initOAID() {
        // InitSdk's return code is used at once below, while the identifiers arrive only through
        // OnSupport, possibly later.
        int code = MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // Identifiers are recorded only when a supplier is given, together with the
                // reported support flag.
                if (idSupplier != null) {
                    deviceDetailInfo = new DeviceDetailInfo(idSupplier.getOAID(), idSupplier.getVAID(),
                            idSupplier.getAAID(), isSupport);
                }
            }
        });
        // The SDK's result codes for an unsupported manufacturer or device, a config file that did
        // not load and a failed helper call; any other code (a delayed result too) counts as
        // supported.
        supportOAID = code != 1008611 && code != ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT
                && code != 1008613 && code != 1008615;
        Log.d(TAG, "MSA InitSdk: " + code + ", support OAID: " + supportOAID);
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    private void initAppsFlyer() {
        // Read with the same meta-data lookup as the channel. If the key is absent, "" is passed
        // as the dev key.
        String devKey = SystemUtils.getChannel(this, "AF_DEV_KEY", "");
        // init registers the dev key and the conversion listener inherited from
        // AppsFlyerApplication, and start then starts the SDK for this application.
        AppsFlyerLib.getInstance().init(devKey, appsFlyerConversionListener, this);
        AppsFlyerLib.getInstance().start(this);
    }

    /**
     * Starts the ad SDK (values from res/values/ad_config.xml): the AdMob loader, initialised on
     * AppActivity, and ADHelper with the SLS log and the attribution submit enabled. The system
     * property colorgo.aliLogHost may replace the log host.
     */
    private void initADSDK() {
        // addLogConfig receives each value as it is now. CID is passed by its current value, so
        // assigning App.CID later does not change what the builder was given.
        ADSDKBuilder.HelperBuilder helperBuilder = new ADSDKBuilder.HelperBuilder()
                .setHwApp(true)
                .setLogHelper(new ADHelper())
                .addLogConfig("enable_ali_log", "1")
                .addLogConfig("enable_submit_task", "1")
                .addLogConfig("ali_log_project", getString(R.string.ali_log_project))
                .addLogConfig("ali_log_logstore", getString(R.string.ali_log_logstore))
                .addLogConfig("ali_log_host", System.getProperty("colorgo.aliLogHost", getString(R.string.ali_log_host)))
                .addLogConfig("gameid", getString(R.string.ad_log_game_id))
                .addLogConfig("channel", CHANNEL)
                .addLogConfig("cid", CID);
        // The sizes from addADTypeWH (320x50 for BANNER, 300x250 for DIALOG_BANNER) are used when
        // a request leaves width and height at 0. Each PRELOAD_ type and its RENDER_ type get the
        // same unit id, and only the banner id carries a style.
        ADSDKBuilder builder = new ADSDKBuilder()
                .setDebug(SystemUtils.isApkDebugable(this))
                .setHelperBuilder(helperBuilder)
                .setMainActivityName(AppActivity.class.getName())
                .setScreenVertical(true)
                .addAppId(ADVendorType.ADMOB, getString(R.string.admob_app_id))
                .addADTypeWH(ADVendorType.ADMOB, ADType.BANNER, 320, 50)
                .addADTypeWH(ADVendorType.ADMOB, ADType.DIALOG_BANNER, 300, 250)
                .addADId(ADVendorType.ADMOB, ADType.BANNER, getString(R.string.admob_banner_id), getString(R.string.admob_banner_style))
                .addADId(ADVendorType.ADMOB, ADType.PRELOAD_DIALOG, getString(R.string.admob_dialog_id))
                .addADId(ADVendorType.ADMOB, ADType.RENDER_DIALOG, getString(R.string.admob_dialog_id))
                .addADId(ADVendorType.ADMOB, ADType.PRELOAD_REWARD_VIDEO, getString(R.string.admob_reward_video_id))
                .addADId(ADVendorType.ADMOB, ADType.RENDER_REWARD_VIDEO, getString(R.string.admob_reward_video_id));
        // Registered before init runs. A request for a vendor with no registered loader is
        // reported with CODE_NOT_SUPPORT.
        InitializeManager.getInstance().registerADLoader(ADVendorType.ADMOB, new AdMobLoaderImpl());
        InitializeManager.getInstance().init(this, builder);
        HwLogUtils.registerADSDKListener();
    }
}
