/*
 * Runs a game in the Egret native engine and serves the game's JS requests, which JConnectN passes
 * to the callback set up in setJCNCallback, using Huawei HMS for sign-in, player events, in-app
 * purchases and update checks. onCreate builds the views and JConnectN, then requestData fetches
 * init data. That data either goes straight into init() or first opens the agreement screen
 * (request code 4864), whose result onActivityResult records. Login runs a silent sign-in, falls
 * back to the sign-in screen, then looks up the current player, starts a heartbeat and reports the
 * user to JS. Purchases return through handleOnActivityResult, and consumables are consumed once
 * delivery is confirmed. Many fields carry state from one callback to a later one: the pending
 * connection beans, price type, purchase data, player id and session id.
 */
package com.lorriria.hsjx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.CancellationProtectionBean;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.ModoPlayGameVideoBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.PackNameBean;
import com.lorriria.driverlibrary.bean.ShowAppAgreementBean;
import com.lorriria.driverlibrary.bean.UrlBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.driverlibrary.util.FirstStartUtil;
import com.lorriria.driverlibrary.util.Session0Util;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.hsjx.http.InitHttp;
import com.lorriria.hsjx.hw.SignInCenter;
import com.lorriria.hsjx.push.PushManager;
import com.lorriria.hsjx.update.LoginCancelDialog;
import com.lorriria.hsjx.utils.Android5497Util;
import com.lorriria.hsjx.utils.CheckPag;
import com.lorriria.hsjx.utils.DeviceUtil;
import com.lorriria.hsjx.utils.PhoneUtils;
import com.lorriria.hsjx.utils.RandomNumUtils;
import com.lorriria.hsjx.utils.SavePhotoUtil;
import com.lorriria.hsjx.utils.StringToBitMap;
import com.lorriria.hsjx.widget.CancelAgreementDialog;
import com.lorriria.hsjx.widget.CancellationDialog;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoReactPushAuthActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.http.BaseHttp;
import com.lorriria.sdk.util.CommonUtil;
import com.lorriria.sdk.util.FCMNoticeUtil;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;
import zlc.season.rxdownload2.function.Utils;

public class MainActivity extends CheckPermissionsActivity {
    /**
     * Static, so it keeps its value across activity recreation within the process. It is cleared
     * by the first init() that has init data, and from then on onActivityResult treats agreement
     * results as answers to JS rather than as the startup agreement.
     */
    private static boolean isFirstLoad = true;
    /**
     * SPUtil key holding the url of the loading image that last finished downloading. requestData
     * compares it with the url in the init data to skip a repeat download. It is reset to "" when
     * a download fails or the cached file is missing.
     */
    private static final String LOADPAGE_SP_KEY = "load_page_sp";
    /**
     * File name of the cached loading image inside SAVE_LOADPAGE_PATH; findView shows it and
     * downLoadPage replaces it.
     */
    private static final String LOADPAGE_IMAGE_NAME = "hw_loading.jpg";
    /**
     * Created in requestData only when the init data has a data section; most uses check it for
     * null first.
     */
    private BiReport biReport;
    private CancelAgreementDialog cancelAgreementDialog;
    /**
     * Rebuilt on each successful player lookup; it receives the heartbeat Timer's messages and
     * runs gamePlayExtra for each one.
     */
    private Handler handler;
    private final String TAG = "MainActivity";
    /**
     * Message code that clears isExit two seconds after the first back press. It is removed from
     * the queue before each forced exit.
     */
    private final int FINISH_APP = 4;
    private final int DELAY_TIME = 6;
    /**
     * Milliseconds a JS login request waits in mHandler before it is replayed as MODO_LOGIN, used
     * for every request after the first.
     */
    private final long DELAY_LOGIN_TIME = 200L;
    /**
     * Message code whose obj is the ConnectionBean of a delayed login; mHandler hands it to
     * modoLogin.
     */
    private final int MODO_LOGIN = 7;
    int locale = 1;
    private RelativeLayout rl_content;
    /**
     * App-specific external files directory ending in "/", set in findView. It stays null when
     * getExternalFilesDir returns null, and then downLoadPage does nothing.
     */
    private static String SAVE_LOADPAGE_PATH;
    /**
     * Request code for the purchase screen started from huaweiPay; handleOnActivityResult parses
     * its result.
     */
    private static final int REQUEST_CODE_PAY = 6666;
    /**
     * Content provider that getTrackId queries, with the package name as the only selection
     * argument.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    // cursor column: referrer
    private static final int INDEX_REFERRER = 0;
    // cursor column: time of entering AppGallery
    private static final int INDEX_ENTER_AG_TIME = 1;
    // cursor column: start time of downloading
    private static final int INDEX_START_DOWNLOAD_TIME = 2;
    // cursor column: track id
    private static final int INDEX_TRACKID = 4;
    /**
     * Null until initEngine reaches initEgret, so the lifecycle methods and every exit path check
     * it before pausing, resuming or exiting the engine.
     */
    private EgretNativeAndroid nativeAndroid;
    private RelativeLayout loading_pb;
    /**
     * Request code of the interactive sign-in screen opened by signInNewWay; its result goes to
     * handleSignInResult.
     */
    private static final int SIGN_IN_INTENT = 3000;
    /**
     * Player access token from getGamePlayer. It is passed to JS by onPayCallback and
     * onNotifyPayCallback and stays null until that lookup succeeds.
     */
    private String accessToken;
    /**
     * Subscription of the loading image download, stored in onSubscribe and disposed when the
     * download completes.
     */
    private Disposable disposable;
    /**
     * Whether the external storage permission is granted.
     */
    private boolean isHaveWriteExtPermisson = true;

    /**
     * Protocol and host of the game url, set in initEgret. Game video paths are appended to it for
     * the server url, and it also forms the local cache path.
     */
    public static String mGameDomain;

    private MainView mMainView;
    private JConnectN mJConnectN;
    private InitBean mInitBean;
    /**
     * Set by a successful player lookup or by JS loginSuc, and cleared by JS loginFail. While it
     * is true, modoLogin ignores new login requests, and onActivityResult does not offer the login
     * cancel dialog.
     */
    private boolean mIsLogin = false;
    /**
     * Game url from the init data; initHWSDK(connectionBean) returns it to JS once HMS init
     * succeeds.
     */
    private String mUrl;
    /**
     * Holds the engine's root view on Android 11 and later; on older versions the engine goes into
     * the content layout instead.
     */
    protected ScrollView mScrollView;
    /**
     * Set to 1 by modoLogin and back to 0 by handleOnActivityResult. onActivityResult reads a
     * positive value as a login still waiting, and then a cancelled result offers the retry
     * dialog.
     */
    private int loginTimes = 0;

    private final String LOCAL_USER = "local_user";
    /**
     * The first JS login request runs at once. Later ones, after a player lookup has succeeded,
     * are delayed through mHandler by DELAY_LOGIN_TIME.
     */
    private boolean isFirstLogin = true;
    /**
     * Set once a permission callback fires, or at once before Android M; requestSdk only asks for
     * the init data again when it is true.
     */
    private boolean isCheckPermission = false;
    /**
     * Preferences file holding two flags: userAgreementResult (the startup agreement was accepted)
     * and permissionCheck (the permission explanation was shown).
     */
    SharedPreferences sp;
    private final int ANTI_ADDICTION = 8;
    private final int ANTI_ADDICTION_TIME = 10000;
    private String anti_addiction_string = "anti_addiction_string";

    /**
     * Window flags go on after the layout is inflated. findView must run before requestData
     * because the request callbacks use mJConnectN.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstLogin = true;
        setContentView(R.layout.activity_main);
        // Hides the status bar so the game fills the screen; hideNavigationBar later also hides
        // the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sp =getSharedPreferences("userAgreementResult",MODE_PRIVATE);
        findView();
        // Starts the init request. Its callback decides between init() and the agreement screen.
        requestData();
        // Registers the activity so that isShowActivity can compare AppManager.currentActivity
        // against it.
        AppManager.addActivity(this);
    }

    /**
     * Shows the permission explanation only once per install. The flag is written right after the
     * dialog is shown, not when it is confirmed, so later starts skip the dialog either way.
     */
    private void doRequestPermission(){
        boolean permissionCheck = sp.getBoolean("permissionCheck", false);
        if (!permissionCheck){
            authExplainDialog();
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("permissionCheck",true);
            edit.apply();
        }
    }
   /**
    * Non-null while the explanation dialog is open; authExplainDialog uses it to avoid a second
    * copy, and the confirm button clears it.
    */
   private AlertDialog alert_Dialog = null;
    /**
     * Builds a non-cancelable dialog centred at 80% of the display width. Confirming reports the
     * choice, starts the storage permission request, and dismisses and forgets the dialog.
     */
    private void authExplainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.publicDialogStyle);
        View view = View.inflate(this,R.layout.auth_explain_dialog,null);
        if (alert_Dialog == null){
            if (biReport!=null){
                biReport.AppAuthorizationReport(MainActivity.this,"show");
            }
            alert_Dialog = builder.create();
            alert_Dialog.setView(view);
            alert_Dialog.show();
            alert_Dialog.setCancelable(false);
            Window window = alert_Dialog.getWindow();
            Display display = getWindowManager().getDefaultDisplay();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            // Example: on a display 1080 px wide the dialog is (int)(1080 * 0.8) = 864 px wide.
            localLayoutParams.width = (int) ( display.getWidth() * 0.8);
            window.setAttributes(localLayoutParams);
            Button confirm_btn = view.findViewById(R.id.confirm_btn);
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (biReport!=null){
                        biReport.AppAuthorizationReport(MainActivity.this,"continue");
                    }
                    // Permissions are requested only after the user confirms the explanation,
                    // never while it is still on screen.
                    permissionCheck();
                    alert_Dialog.cancel();
                    alert_Dialog = null;
                }
            });
        }
    }

    /**
     * Hands the loading, debug and logo views to MainView, then creates JConnectN on top of it and
     * registers the JS callbacks. It finally chooses the loading image: the cached download when
     * present, otherwise the bundled one.
     */
    private void findView() {
        boolean hasNotchScreen = CommonUtil.hasNotchScreen(this);
        rl_content = findViewById(R.id.content);
        RelativeLayout loading_view = findViewById(R.id.loading_view);
        ProgressBar progress_pb = findViewById(R.id.progress_pb);
        TextView progress_tv = findViewById(R.id.progress_tv);
        TextView tips_tv = findViewById(R.id.tips_tv);
        loading_pb = findViewById(R.id.loading_pb);
        TextView tv_memory = findViewById(R.id.tv_memory);
        Button console_btn = findViewById(R.id.console_btn);
        mMainView = new MainView(this);
        mLoadingIv = findViewById(R.id.loading_iv);
        mMainView.setLoadingView(progress_pb, progress_tv, tips_tv);
        // The same version string "1.0.8" is parsed in doJsReady and reported to JS.
        mMainView.setDebugView(tv_memory, console_btn, "1.0.8");
        mMainView.setLogoView(loading_pb, null,hasNotchScreen);
        mJConnectN = new JConnectN(this, mMainView);
        mScrollView = findViewById(R.id.scrollView);
        // Callbacks are registered before anything can reach JConnectN, because requestData's
        // failure path and later JS calls go through it.
        setJCNCallback();
        mJConnectN.setLoadingView(loading_view);
        // getExternalFilesDir returns null when shared storage is unavailable, so the path is set
        // only when a directory exists.
        if (mContext.getExternalFilesDir(null)!= null){
            SAVE_LOADPAGE_PATH = mContext.getExternalFilesDir(null).getAbsolutePath() + "/";
        }
        File file = new File(SAVE_LOADPAGE_PATH + LOADPAGE_IMAGE_NAME);
        // The cached image is shown only when the directory is known and a previous download left
        // the file there.
        if (SAVE_LOADPAGE_PATH != null && file.exists()){
            showLoadingImg(file);
        }else {
            mLoadingIv.setImageResource(R.mipmap.loading_bg);
            // Clearing the stored url makes requestData download the image again, even when the
            // init data names the same url as before.
            SPUtil.getInstance(mContext).putString(LOADPAGE_SP_KEY,"");
        }
    }

    /**
     * Marks JConnectN as initialised and, when init data exists, passes it on along with the
     * storage permission result, then sets up push. Besides requestData, showFloatWindowNewWay
     * calls it on every resume until HMS init succeeds. With null init data only setInit and the
     * push setup run.
     */
    private void init(){
        mJConnectN.setInit(true);
        if (mInitBean != null){
            mUrl = mInitBean.url;
            mJConnectN.setHaveWriteExtPermisson(isHaveWriteExtPermisson);
            mJConnectN.getSdkDataSuc(mInitBean);
            // From here on, agreement results in onActivityResult are treated as answers to JS
            // requests.
            isFirstLoad = false;
        }
        initSdk();
    }

    /**
     * Turns on JPush debug mode and initialises it, then creates the push notification channel
     * named after the app.
     */
    private void initSdk() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        PushManager.initChannel(this, "duige_xsdgj_huawei", "duige_xsdgj_huawei",
                getResources().getString(R.string.app_name));
    }

    /**
     * Sends the init request with a session value and a device id. The stored, hardware-based id
     * is read only after the user has accepted the agreement; before that a random id is made on
     * each call.
     */
    private void requestData() {
        boolean userAgreementResult = sp.getBoolean("userAgreementResult", false);
        String session0 = Session0Util.getInstance().getSessionRandom();
        String deviceId;

        if (userAgreementResult){
            deviceId = getStoredDeviceId();
        }else {
            // A fixed prefix plus 10 random characters. The id given to BiReport below is
            // generated separately, so it can differ from this one.
            deviceId = "xsdgj" + RandomNumUtils.getRandomString(10);
        }
        InitHttp.packInit(this, deviceId,session0, new BaseHttp.RequestCallback() {
            @Override
            public void success(final String msg) {
                // Parsing, the image download and starting PolicyActivity run on the UI thread,
                // whatever thread the HTTP callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        mInitBean = gson.fromJson(msg, InitBean.class);

                        if (mInitBean != null){
                            // loading page image configuration
                            String app_load_page_url = mInitBean.getData() != null ? mInitBean.getData().getApp_load_page_url() : null;
                            String load_page = SPUtil.getInstance(mContext).getString(LOADPAGE_SP_KEY);
                            // Example: stored "" and init url "U" starts a download; stored "U"
                            // and init url "U" skips it; an empty or null url never downloads.
                            if (app_load_page_url != null && !app_load_page_url.isEmpty() &&
                                    !app_load_page_url.equals(load_page)){
                                downLoadPage(app_load_page_url);
                            }
                            if (mInitBean.data != null){
                                biReport = BiReport.getInstance(session0, mInitBean.data.gameId, mInitBean.data.clId,
                                        userAgreementResult ? getStoredDeviceId()
                                                : "xsdgj" + RandomNumUtils.getRandomString(10));
                            }
                        }
                        // Routing: agreement already accepted → init(). Not accepted but an
                        // agreement url is present → PolicyActivity with 4864. No url → init()
                        // directly. Not accepted and no init data → nothing runs.
                        if (userAgreementResult){
                            init();
                        }else {
                            if (mInitBean != null && mInitBean.data!=null){
                                String agreementUrl = mInitBean.data.agreementUrl;
                                if (agreementUrl != null){
                                    // biReport is set at this point, because the same data != null
                                    // condition created it above.
                                    biReport.AppAgreementReport(MainActivity.this, FirstStartUtil.getFirstStart(MainActivity.this),"show");
                                    Intent intent = new Intent(MainActivity.this,PolicyActivity.class);
                                    intent.putExtra("agreement_url",agreementUrl);
                                    startActivityForResult(intent,4864);
                                }else {
                                    init();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void fail(final String m) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the message is given to JConnectN, and neither init() nor the
                        // agreement screen runs.
                        mJConnectN.getSdkDataFail(m);
                    }
                });
            }
        });
    }

    /**
     * Creates the engine and makes it the JS bridge target. It checks GL support, applies the
     * config from the bean or fixed defaults, records the game domain, starts the engine with the
     * url and attaches its root view. If GL support is missing or initialize fails, it returns
     * early with the engine object created but no view attached.
     */
    private void initEgret(final NativeConfigBean nativeConfigBean, final String url) {

        nativeAndroid = new EgretNativeAndroid(this);

        /**
         * Set callback object for calling JS
         */
        mJConnectN.setExternalInterface(nativeAndroid);
        /**
         * Check if the running environment supports the Egret engine.
         * This method needs to be called before nativeAndroid.initialize()
         */
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * Startup options of the engine
         */
        if (nativeConfigBean != null) {
            nativeAndroid.config.useCutout = true;
            nativeAndroid.config.immersiveMode = true;
            nativeAndroid.config.showFPS = nativeConfigBean.showFPS;
            nativeAndroid.config.fpsLogTime = nativeConfigBean.fpsLogTime;
            nativeAndroid.config.disableNativeRender = nativeConfigBean.disableNativeRender;
            nativeAndroid.config.clearCache = nativeConfigBean.clearCache;
            nativeAndroid.config.loadingTimeout = nativeConfigBean.loadingTimeout;
            // Reads mInitBean.data, so a config bean may only arrive once init data with a data
            // section exists.
            if (mInitBean.data.configUrl != null
                    && "zip".equals(mInitBean.data.configUrl.mode)){
                // In zip mode the engine is pointed at the preload directory that PreloadUtil
                // fills.
                nativeAndroid.config.preloadPath = PreloadUtil.preloadPath;
            }
        } else {
            nativeAndroid.config.useCutout = true;
            nativeAndroid.config.immersiveMode = true;
            nativeAndroid.config.showFPS = false;
            nativeAndroid.config.fpsLogTime = 30;
            nativeAndroid.config.disableNativeRender = false;
            nativeAndroid.config.clearCache = false;
            nativeAndroid.config.loadingTimeout = 0;
        }
        // mGameDomain is set before initialize, so video requests have a domain even if the engine
        // fails to start.
        mGameDomain = getDomain(url);
        ConsoleLogUtil.logI("\u52a0\u8f7d\u7684\u5730\u5740\uff1a" + url,"login", 2);
        /**
         * Start the engine
         */
        if (!nativeAndroid.initialize(url)) {
            ConsoleLogUtil.logE("\u539f\u751f\u5f15\u64ce\u52a0\u8f7d\u5931\u8d25\uff1a" + url,"login", 2);
            return;
        }
        FrameLayout rootFrameLayout = nativeAndroid.getRootFrameLayout();
        // On Android 11+ the engine view is hosted in the scroll view to keep notched screens from covering it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mScrollView!=null) {
            mScrollView.addView(rootFrameLayout,0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mScrollView.setVisibility(View.VISIBLE);
            // Applied only together with the scroll view host.
            Android5497Util.assistActivity(this);
        }else {
            // On older versions the engine view goes in at index 0 of the content layout, beneath
            // the loading views that share that layout.
            rootFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ((RelativeLayout) findViewById(R.id.content)).addView(rootFrameLayout, 0);
        }
    }

    /**
     * Returns the protocol and host of the url, or an empty string if it is malformed.
     */
    public static String getDomain(String url) {
        URL parseUrl;
        String domain = "";
        try {
            parseUrl = new URL(url);
            domain = parseUrl.getProtocol() + "://" + parseUrl.getHost();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return domain;
    }

    /**
     * Relaunches the app.
     * @param context
     */
    public static void restartApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * A field initialiser, so it already points at the activity when findView runs inside
     * onCreate.
     */
    private Context mContext = this;
    /**
     * Ignored once logged in. It shows a toast and sets loginTimes to 1, marking a login as
     * waiting so that onActivityResult can detect a cancelled sign-in screen.
     */
    private void modoLogin(final ConnectionBean connectionBean) {
        if (mIsLogin) {
            return;
        }
        ToastUtil.showMsg(this,getResources().getString(R.string.logining));
        loginTimes = 0;
        loginTimes++;
        login(connectionBean);
    }

    /**
     * Logs and passes the request on to huaweiLogin.
     */
    private void login(final ConnectionBean connectionBean) {
        showLog("game login: begin");
        huaweiLogin(connectionBean);
    }

    /**
     * True while a silent sign-in is under way; calls made in that window are dropped. Both
     * listeners clear it in finally, and the catch clears it if building the task throws.
     */
    private volatile boolean isHWLogin = false;
    private void huaweiLogin(final ConnectionBean connectionBean) {
        if (!isHWLogin){
            Log.d("dddd", "huaweiLogin");
            isHWLogin = true;
            try {
                // Silent sign-in with the default game parameters; it needs no UI when the account
                // is already authorised.
                Task<AuthHuaweiId> task = HuaweiIdAuthManager.getService(MainActivity.this, getHuaweiIdParams()).silentSignIn();
                task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                            @Override
                            public void onSuccess(AuthHuaweiId authHuaweiId) {
                                Log.d("dddd", "huaweiLogin success");
                                try {
                                    showLog("signIn success");
                                    showLog("display:" + authHuaweiId.getDisplayName());
                                    SignInCenter.get().updateAuthHuaweiId(authHuaweiId);
                                    // The player lookup finishes the login and answers the JS
                                    // request.
                                    getCurrentPlayer(connectionBean);
                                } finally {
                                    isHWLogin = false;
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.d("dddd", "huaweiLogin Failure");
                                try {
                                    // Only an ApiException falls back to the sign-in screen. Any
                                    // other failure just clears the flag, leaving the login
                                    // waiting.
                                    if (e instanceof ApiException) {
                                        ApiException apiException = (ApiException) e;
                                        showLog("signIn failed:" + apiException.getStatusCode());
                                        showLog("start getSignInIntent");
                                        signInNewWay();
                                    }
                                } finally {
                                    isHWLogin =false;
                                }
                            }
                        });
            }catch (Exception e){
                isHWLogin = false;
            }
        }
    }


    /**
     * Default game auth parameters, shared by the silent and the interactive sign-in.
     */
    private HuaweiIdAuthParams getHuaweiIdParams() {
        return HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
    }

    /**
     * Opens the interactive sign-in screen. Its result comes back through onActivityResult to
     * handleSignInResult with SIGN_IN_INTENT.
     */
    public void signInNewWay() {
        startActivityForResult(HuaweiIdAuthManager.getService(MainActivity.this,getHuaweiIdParams()).getSignInIntent(), SIGN_IN_INTENT);
        Log.d("MainActivity", "signInNewWay: 11111");
    }


    /**
     * Heartbeat timer; getCurrentPlayer cancels the old one before scheduling a new one.
     */
    private Timer timer;

    /**
     * Calls getGamePlayer first (access token, redelivery of pending orders), then asks for the
     * current player. On success it stores the player id, reports GAMEBEGIN, starts a heartbeat
     * every HEARTBEAT_TIME, builds the Userinfo and reports the login to JS. A failure whose
     * message contains "7018" starts HMS init again and retries silent sign-in 3 seconds later.
     */
    public void getCurrentPlayer(final ConnectionBean connectionBean) {
        getGamePlayer();
        Task<Player> task = ((PlayersClientImpl) Games.getPlayersClient(MainActivity.this)).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Log.d("MainActivity", "onSuccess: getCurrentPlayer");
                // playerId must be set before gameBegin, which returns early while it is empty.
                playerId = player.getPlayerId();
                gameBegin();

                // The handler is created on the callback thread, so gamePlayExtra runs there and
                // not on the Timer thread. Each successful lookup replaces the Timer, so repeated
                // logins keep one heartbeat.
                handler = new Handler(){
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        gamePlayExtra();
                    }
                };

                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // The first tick comes one HEARTBEAT_TIME (900000 ms) after login, then one every
                // 900000 ms.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        handler.sendMessage(message);
                    }
                }, HEARTBEAT_TIME, HEARTBEAT_TIME);


                mUserinfo = new Userinfo();
                mUserinfo.setDisplayName( player.getDisplayName());
                mUserinfo.setGameAuthSign( player.getPlayerSign());
                // The user is always marked authorised and given new type 1; the other fields come
                // from the player.
                mUserinfo.setIsAuth(1);
                mUserinfo.setPlayerId(player.getPlayerId());
                mUserinfo.setPlayerLevel(player.getLevel());
                mUserinfo.setTs( player.getSignTs());
                mUserinfo.setNewType(1);
                Log.d("MainActivity", "onSuccess: " + connectionBean);
                Log.d("MainActivity", "onSuccess: " + mUserinfo.toString());
                // This answers the JS login request; the flags below then route later requests
                // through the delayed path and block modoLogin.
                mJConnectN.loginSuccess(connectionBean, mUserinfo);
                isFirstLogin = false;
                mIsLogin = true;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only a message containing that status text triggers a retry; every other failure
                // is dropped without a JS reply.
                if(e.getMessage().contains("7018")){
                    initHWSDK();
                    rl_content.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry uses the last stored login bean, not the bean passed to
                            // this call.
                            huaweiLogin(mLoginConnnectionBean);
                        }
                    },3000);
                }
            }
        });
    }

    private Userinfo mUserinfo;
    /**
     * Registers a trial process whose real-name and timeout callbacks do nothing.
     */
    public void setGameTry(){
        GameTrialProcess gameTrialProcess = new GameTrialProcess() {
            @Override
            public void onCheckRealNameResult(boolean hasRealName) {

            }

            @Override
            public void onTrialTimeout() {

            }
        };
        Games.getPlayersClient(MainActivity.this).setGameTrialProcess(gameTrialProcess);
    }

    /**
     * Stores the player's access token for payment callbacks and then redelivers any paid,
     * unconsumed consumables through obtainOrder. The other values read here are not kept, and a
     * failure changes nothing.
     */
    public void getGamePlayer() {
        Task<Player> task = Games.getPlayersClient(this).getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String accessToken = player.getAccessToken();
                String displayName = player.getDisplayName();
                String unionId = player.getUnionId();
                String openId = player.getOpenId();
                MainActivity.this.accessToken = accessToken;

                // deliver purchases that are still pending
                obtainOrder();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                }

            }
        });

    }

    /**
     * Non-null while the login dialog is open, so loginDialog never shows two.
     */
    private AlertDialog alertDialog = null;
    /**
     * Non-cancelable dialog at 80% width whose confirm button closes it and starts the login again
     * with the same bean.
     */
    private void loginDialog(final ConnectionBean connectionBean){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.publicDialogStyle);
        View view = View.inflate(this,R.layout.login_dialog,null);
        if (alertDialog == null){
            alertDialog = builder.create();
            alertDialog.setView(view);
            alertDialog.show();
            alertDialog.setCancelable(false);
            Window window = alertDialog.getWindow();
            Display display = getWindowManager().getDefaultDisplay();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            localLayoutParams.width = (int) ( display.getWidth() * 0.8);
            window.setAttributes(localLayoutParams);

            Button confirm_login = view.findViewById(R.id.confirm_login);
            confirm_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    alertDialog = null;
                    login(connectionBean);
                }
            });
        }
    }

    /**
     * JSON of the most recent successful purchase, set in handleOnActivityResult.
     * modoAsyncPaySucSuccess parses it again to consume the purchase.
     */
    private String currentPurchaseData;
    /**
     * Connection of the purchase in progress. Only one is tracked, so a second pay request
     * replaces the first before its result arrives.
     */
    private ConnectionBean mPayConnnectionBean;
    /**
     * Price type of the purchase in progress; modoAsyncPaySucSuccess consumes the purchase only
     * when it is 0.
     */
    private int mType;
    /**
     * Set by the current-player lookup; gameBegin, gameEnd and gamePlayExtra skip their work while
     * it is empty.
     */
    private String playerId;

    /**
     * Creates a purchase intent for the product, with the payload (the player id from hwPay)
     * attached. On success with a resolution it opens the purchase screen under REQUEST_CODE_PAY.
     * A success without a resolution sends nothing to JS. A failure, or a failed launch, reports
     * "0" on the pending pay connection.
     */
    private void huaweiPay(String productId,int priceType,String payload){
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        req.setDeveloperPayload(payload);

        final Activity activity = this;
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // Obtain the payment result.
                Status status = result.getStatus();
                Log.d("MainActivity", "onSuccess: " + status);
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, REQUEST_CODE_PAY);
                    } catch (IntentSender.SendIntentException exp) {
                        mJConnectN.modoStatusCallback(mPayConnnectionBean, "0");
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mJConnectN.modoStatusCallback(mPayConnnectionBean, "0");
                if(e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Records the request id as false in the "pay_request_ids" preferences; commit writes
     * synchronously.
     */
    private void addRequestIdToCache(String requestId) {
        SharedPreferences sp = getSharedPreferences("pay_request_ids", Activity.MODE_PRIVATE);
        sp.edit().putBoolean(requestId, false).commit();
    }



    /**
     * Fills a GamePlayerInfo from the role, area and rank. roleLogin passes the role id as the
     * area. String.valueOf turns a rank of 12 into "12" and a null rank into "null".
     */
    private void savePlayerInfo(final String role, final String area, final Long rank) {
        showLog("game savePlayerInfo: begin");

        GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
        gamePlayerInfo.area = area;
        gamePlayerInfo.rank = String.valueOf(rank);
        gamePlayerInfo.role = role;
    }

    /**
     * Pads to three digits: "8" → "008", "10" → "010"; a string of three or more characters, or an
     * empty one, is returned unchanged.
     */
    private String getVersionNum(String version){
        int length = version.length();
        switch (length){
            case 1:
                version = "00" + version;
                break;
            case 2:
                version = "0"+ version;
                break;
            case 3:
                break;
        }
        return version;
    }

    /**
     * Becomes true only after a successful HMS init; until then every resume repeats init().
     */
    private boolean hasInit = false;
    /**
     * Initialises the HMS app client with an anti-addiction callback that ends the process on
     * exit. Success marks init done and shows the floating window. Status 7401 exits, and status
     * 1201 calls this method again with no retry limit. The update check starts straight away and
     * does not wait for the init result.
     */
    public void initHWSDK(){
        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

        AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback(){
            @Override
            public void onExit() {
                if (nativeAndroid!=null){
                    nativeAndroid.exitGame();
                }
                mHandler.removeMessages(FINISH_APP);
                finish();
                // finish() alone would leave the process alive; System.exit ends it after the
                // engine has exited.
                System.exit(0);
            }
        };

        AppParams appAccountParams = new AppParams(params,antiAddictionCallback);
        Task<Void> task = JosApps.getJosAppsClient(MainActivity.this).init(appAccountParams);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                Log.d("MainActivity", "onSuccess: \u534e\u4e3asdk\u521d\u59cb\u5316\u6210\u529f");
                showLog("init success");
                hasInit = true;
                showFloatWindowNewWay();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("MainActivity", "onSuccess: \u534e\u4e3asdk\u521d\u59cb\u5316\u5931\u8d25" + e.getMessage());
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int errorCode = apiException.getStatusCode();
                    if(errorCode == 7401){
                        // the user rejected the protocol
                        showLog("has reject the protocol");
                        if (nativeAndroid!=null){
                            nativeAndroid.exitGame();
                        }
                        mHandler.removeMessages(FINISH_APP);
                        finish();
                        System.exit(0);
                    }
                    if(errorCode ==1201){
                        initHWSDK();
                    }
                }
            }
        });
        // Runs in parallel with the init task, not after it.
        checkUpdate();

    }

    /**
     * Same as initHWSDK() except that success also sends initCallback with the game url to JS. Its
     * 1201 retry calls the version without a bean, so a successful retry sends JS no init reply.
     */
    public void initHWSDK(ConnectionBean connectionBean){
        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

        AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback(){
            @Override
            public void onExit() {
                if (nativeAndroid!=null){
                    nativeAndroid.exitGame();
                }
                mHandler.removeMessages(FINISH_APP);
                finish();
                System.exit(0);
            }
        };

        AppParams appAccountParams = new AppParams(params,antiAddictionCallback);
        Task<Void> task = JosApps.getJosAppsClient(MainActivity.this).init(appAccountParams);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                Log.d("MainActivity", "onSuccess: \u534e\u4e3asdk\u521d\u59cb\u5316\u6210\u529f");
                showLog("init success");
                mJConnectN.initCallback(connectionBean, mUrl);
                hasInit = true;
                showFloatWindowNewWay();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("MainActivity", "onSuccess: \u534e\u4e3asdk\u521d\u59cb\u5316\u5931\u8d25" + e.getMessage());
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int errorCode = apiException.getStatusCode();
                    if(errorCode == 7401){
                        // the user rejected the protocol
                        showLog("has reject the protocol");
                        if (nativeAndroid!=null){
                            nativeAndroid.exitGame();
                        }
                        mHandler.removeMessages(FINISH_APP);
                        finish();
                        System.exit(0);
                    }
                    if(errorCode ==1201){
                        initHWSDK();
                    }
                }
            }
        });
        checkUpdate();
    }


    private ConnectionBean mLoginConnnectionBean;// connection of the pending login request
    private ConnectionBean mAgreementConnnectionBean;// connection of the agreement request
    /**
     * Registers the single callback object that JConnectN calls for each JS request. Most methods
     * pass the work to this activity's helpers; several only log or do nothing.
     */
    private void setJCNCallback() {

        mJConnectN.setJCNCallback(new JConnectN.JConnectNCallback() {
            @Override
            public void init(ConnectionBean connectionBean) {
                initHWSDK(connectionBean);
            }

            @Override
            public void login(ConnectionBean connectionBean) {
                // Stored so the sign-in result, the cancel dialog and the 7018 retry can all
                // answer this request.
                mLoginConnnectionBean = connectionBean;
                // Example: the first request calls modoLogin at once. After a successful lookup, a
                // new request is posted as MODO_LOGIN and reaches modoLogin 200 ms later.
                if (isFirstLogin){
                    modoLogin(connectionBean);
                }else {
                    Message message = Message.obtain();
                    message.what = MODO_LOGIN;
                    message.obj = connectionBean;
                    mHandler.sendMessageDelayed(message, DELAY_LOGIN_TIME);
                }
            }

            @Override
            public void loginSuc() {
                LogUtil.i(TAG, "\u8c03\u7528loginSuc");
                // Set here as well as in getCurrentPlayer, so JS can mark the session as logged in
                // on its own.
                mIsLogin = true;
            }

            @Override
            public void loginFail(String s) {
                LogUtil.i(TAG, "mainactivity \u767b\u5f55\u5931\u8d25:" + s);
                mIsLogin = false;
            }

            @Override
            public void pay(final ConnectionBean connectionBean, final String productId, final String playerId, final int priceType,
                            String productName, String amount, String currency, String serverId,
                            String roleId, String roleName, int roleLevel, String orderNo, String extra,
                            String sign, String time, String notify_url, String gameArea) {
                // Only the connection, product id, player id and price type are used; the order,
                // role and amount fields are ignored.
                hwPay(connectionBean,productId,playerId,priceType);
            }

            private void hwPay(final ConnectionBean connectionBean, final String productId, final String playerId, final int priceType) {
                LogUtil.i(TAG, "\u904a\u6232\u8abf\u7528\u652f\u4ed8");
                // These fields must be set before the purchase starts, because
                // handleOnActivityResult and modoAsyncPaySucSuccess read them later.
                mPayConnnectionBean = connectionBean;
                mType = priceType;
                huaweiPay(productId,priceType,playerId);
            }

            // Joins the major part with the minor and patch parts padded to three digits. Example:
            // "1.0.8" → "1" + "000" + "008" → 1000008. The name must have at least three
            // dot-separated parts, because split[1] and split[2] are read outside the try. A part
            // that makes the number unparseable gives 1001001.
            private int getVersion(String versionName){
                int versionNum  ;
                String[] split = versionName.split("\\.");
                int length = split.length;
                String num = split[0] + getVersionNum(split[1]) + getVersionNum(split[2]);
                try {
                    versionNum = Integer.parseInt(num);
                }catch (Exception e){
                    versionNum = 1001001;
                }

                return versionNum;
            }

            @Override
            public void doJsReady(ConnectionBean connectionBean) {
                LogUtil.i(TAG, "\u8c03\u7528doJsReady");
                String versionName = "1.0.8";
                int version = getVersion(versionName);
                // Features announced to JS as supported, along with the version and device
                // details.
                List<String> jsModoList = Arrays.asList(
                        "share", "evaluate", "custService", "bindPhone",
                        "androidBtnBack", "invite", "screenShot", "setLang",
                        "setGameArea", "playVideo", "bindAccount", "appAgreement",
                        "saveImageToLocal", "enterFanPage", "loadVideo", "clearResCache",
                        "setVolume", "sdkOnEvent", "notifyAuth","probe", "invite","gameVideo","notifyAuth"
                );
                // Sends the current system language and the cached language as two separate
                // values.
                String language = CommonUtil.getSysLanguage(MainActivity.this);
                String cachedLanguage = SPUtil.getInstance(MainActivity.this).getString("LANGUAGE_CACHE");
                ModoEquipmentInfoBean deviceInfo = new ModoEquipmentInfoBean();
                deviceInfo.setEquipmentModel(DeviceUtil.getPhoneModel());
                deviceInfo.setEquipmentBrand(DeviceUtil.getPhoneBrand());
                deviceInfo.setDeviceId(DeviceUtil.getDeviceId(mContext));
                deviceInfo.setOs("android");
                deviceInfo.setOsVersion(DeviceUtil.getBuildVersion());
                deviceInfo.setCpuType(DeviceUtil.getDeviceCpu());
                deviceInfo.setRam(DeviceUtil.getDeviceRam(mContext));
                deviceInfo.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(mContext)));
                deviceInfo.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(mContext)));
                deviceInfo.setNetWorkType(DeviceUtil.getDeviceNetworkType(mContext));

                String SimCountry = PhoneUtils.getSimCountryIso(mContext);
                String NetWorkCountry = PhoneUtils.getNetworkCountryIso(mContext);
                // The JPush registration id is sent as the push device id, so JPush must have been
                // initialised by init() for it to be filled.
                String registrationId = JPushInterface.getRegistrationID(MainActivity.this);
                deviceInfo.setPushDeviceId(registrationId);


                mJConnectN.doJsReadyCallback(connectionBean, versionName, 9, version, language, cachedLanguage, "20191205.01", jsModoList,deviceInfo,SimCountry,NetWorkCountry);
            }

            @Override
            public void runProgress(int total, int loaded, String msg, String status) {
                LogUtil.i(TAG, "\u8c03\u7528runProgress");
            }

            @Override
            public void closeLoading() {
                LogUtil.i(TAG, "\u8c03\u7528closeLoading");
            }

            // A fresh activity replaces this one. isFirstLoad is static, so the new one handles
            // agreement results as JS answers.
            @Override
            public void reloadGame() {
                finish();
                startActivity(new Intent(MainActivity.this, MainActivity.class));
            }

            @Override
            public void exitGame() {
                LogUtil.i(TAG, "\u8c03\u7528exitGame");
            }

            @Override
            public void requestSdk() {
                // Asks for init data again only after the permission flow has reported a result,
                // or on versions before Android M.
                if (isCheckPermission){
                    requestData();
                }
            }

            @Override
            public void initEngine(NativeConfigBean configBean, String url) {
                initEgret(configBean, url);
            }

            // Gson turns the string into a JSON string literal, which is then URL-encoded as
            // UTF-8. Example: abc → "abc" (with quotes) → %22abc%22. UTF-8 is a charset every Java
            // runtime must support, so the catch's "" fallback is not expected to run.
            @Override
            public void showConversation(String data) {
                String encoded;
                try {
                    encoded = URLEncoder.encode(new Gson().toJson(data), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encoded = "";
                }
                // The encoded data is appended as the data query parameter of the support page.
                String url = "https://support.example/customer/to/page?data=" + encoded;
                ModoConversationWebviewActivity.open(MainActivity.this, url);
            }

            @Override
            public void accountCreate(String s) {
                LogUtil.i(TAG, "\u8c03\u7528accountCreate");
            }

            @Override
            public void sdk2Adjust(String s) {
            }

            @Override
            public void roleCreate(Long serverId, String roleName, String roleId, Long createTime) {
                LogUtil.i(TAG, "\u8c03\u7528roleCreate");
            }

            @Override
            public void roleLevelUp(String roleName, String roleId, Long roleLevel) {
                LogUtil.i(TAG, "\u8c03\u7528roleLevelUp");
            }

            @Override
            public void roleLogin(Long serverId, String rolename, String roleId, Long roleLevel, String p_vip_level) {
                // The role id is passed as the area argument, and the level as the rank.
                savePlayerInfo(rolename, roleId, roleLevel);
            }

            @Override
            public void accountLogin() {

            }

            @Override
            public void certification(ConnectionBean connectionBean) {

            }

            @Override
            public void onJSError(String error_msg) {
            }

            @Override
            public void onError(String error_msg) {
            }

            @Override
            public void playVideo(ConnectionBean connectionBean, Integer id, String type) {
            }

            @Override
            public void playVideoErr(ConnectionBean connectionBean, Integer id, String type) {
            }

            @Override
            public void share(ConnectionBean connectionBean, Integer id, String type) {
            }

            // JS calls this once the purchase has been delivered. When the price type is 0, the
            // last purchase is parsed and consumed; a parse failure is only printed. Only the most
            // recent purchase is held, so an earlier one that was replaced is not consumed here.
            @Override
            public void modoAsyncPaySucSuccess(String s) {
                if (mType == 0) {
                    try {
                        InAppPurchaseData purchaseData = new InAppPurchaseData(currentPurchaseData);
                        hwConsumeOrder(purchaseData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

           @Override
           public void modoScore(ConnectionBean connectionBean) {
               ScoreActivity.open(MainActivity.this);
               if (mJConnectN!=null){
                   mJConnectN.modoScoreCallback(connectionBean,"1");
               }
           }

            @Override
            public void modoSaveImgToLocal(final ConnectionBean connectionBean, String data) {
                StringToBitMap stringToBitMap = new StringToBitMap();
                stringToBitMap.stringtoBitmap(data, new StringToBitMap.StringToBitmapCallbace() {
                    @Override
                    public void success(Bitmap bitmap) {
                        SavePhotoUtil photoUtil = new SavePhotoUtil();
                        photoUtil.saveToSystemGallery(MainActivity.this, bitmap, new SavePhotoUtil.SaveToSystemCallback() {
                            @Override
                            public void success() {
                                if (mJConnectN!= null){
                                    mJConnectN.savePhotoCallback(connectionBean,"1");
                                }
                            }

                            @Override
                            public void fail() {
                                if (mJConnectN!= null){
                                    mJConnectN.savePhotoCallback(connectionBean,"0");
                                }
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        if (mJConnectN!= null){
                            mJConnectN.savePhotoCallback(connectionBean,"0");
                        }
                    }
                });

            }

            @Override
            public void gotoBonbon(ConnectionBean connectionBean, PackNameBean packName) {
                if (packName != null){
                    OpenApp(connectionBean, packName.packageName);
                }else {
                    ToastUtil.showMsg(MainActivity.this,"\u672a\u4f20\u53c2\u6570");
                    mJConnectN.modoStatusCallback(connectionBean,"0");
                }
            }

            @Override
            public void gotoBonbonWeb(ConnectionBean connectionBean, UrlBean urlBean) {
                if (urlBean != null){
                    OpenWebUrl(connectionBean,urlBean.url);
                }else {
                    ToastUtil.showMsg(MainActivity.this,"\u672a\u4f20\u53c2\u6570");
                    mJConnectN.modoStatusCallback(connectionBean,"0");
                }
            }

            @Override
            public void checkBonbonPackage(ConnectionBean connectionBean, PackNameBean packName) {
                if (packName != null){
                    mJConnectN.modoStatusCallback(connectionBean,CheckPag.checkApkExist(MainActivity.this, packName.packageName)?"1":"0");
                }else {
                    ToastUtil.showMsg(MainActivity.this,"\u672a\u4f20\u53c2\u6570");
                    mJConnectN.modoStatusCallback(connectionBean,"0");
                }

            }

            @Override
            public void modoLoadGameVideo(ConnectionBean connectionBean, final ModoPlayGameVideoBean modoPlayGameVideoBean) {
                mPlayGameVideoConnectionBean = connectionBean;
                beanPath = modoPlayGameVideoBean.path;
                isResExists =isAssetsFileExists("game"+beanPath);
                Log.d("MainActivitt", "beanPath == "+mGameDomain+beanPath);
                isNetworkFileExists(connectionBean,mGameDomain+beanPath);
            }

            @Override
            public void modoPlayGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean modoPlayGameVideoBean) {
                mPlayGameVideoConnectionBean = connectionBean;
                beanPath = modoPlayGameVideoBean.path;
                PlayGameVideoActivity.open(MainActivity.this,isResExists,isNetworkExists,isSdExists,beanPath);
            }

            @Override
            public void modoReplenishmentOrder(ConnectionBean connectionBean) {
                // Redelivers owned consumables and reports each one to JS.
                doJsObtainOrder(connectionBean);
            }

            @Override
            public void modoQueryAuthStatus(ConnectionBean connectionBean) {
                if (mJConnectN != null){
                    String result = FCMNoticeUtil.isPermissionOpen(mContext)?"1":"0";
                    mJConnectN.modoQueryAuthStatusCallback(connectionBean,result);
                }
            }

            @Override
            public void modoShowNotifyAuth(ConnectionBean connectionBean) {
                mNoticeConnnectionBean = connectionBean;
                ModoReactPushAuthActivity.open(
                        MainActivity.this, new ModoReactPushAuthActivity.PushAuthListener() {
                            @Override
                            public void onCallback(String s) {
                                if (mJConnectN!=null){
                                    mJConnectN.modoShowNotifyAuthCallback(mNoticeConnnectionBean,"-1");
                                    mNoticeConnnectionBean = null;
                                }
                        }
                });
            }

            @Override
            public void modoDisposeAccount(ConnectionBean connectionBean) {
                String url = null;
                if (mInitBean != null && mInitBean.data!= null){
                    url = mInitBean.data.disposeAccountAgreementUrl;
                }

                if (cancelAgreementDialog == null){
                    // Created once with the url available at that moment and reused afterwards, so
                    // later init data does not change its url. The listener is replaced on every
                    // call.
                    cancelAgreementDialog = new CancelAgreementDialog(mContext, url);
                }
                if (!cancelAgreementDialog.isShowing()){
                    cancelAgreementDialog.show();
                }
                cancelAgreementDialog.setAgreementListener(new CancelAgreementDialog.AgreementListener() {
                    @Override
                    public void onAgreementCancel(View view) {
                        cancelAgreementDialog.dismiss();
                    }

                    @Override
                    public void onAgreementcConfirm(View view) {
                        cancelAgreementDialog.dismiss();
                        CancellationDialog dialog = new CancellationDialog(mContext);
                        dialog.setMessage(getResources().getString(R.string.cancellation_explian))
                                .setTitle("\u8d26\u53f7\u6ce8\u9500").setConfirmButton("\u786e\u8ba4\u6ce8\u9500", v -> {
                                    if (mJConnectN!=null){
                                        mJConnectN.modoStatusCallback(connectionBean,"1");
                                    }
                                    dialog.dismiss();
                                    CancellationDialog dialog1 = new CancellationDialog(mContext);
                                    dialog1.setTitle("\u8d26\u53f7\u6ce8\u9500").setMessage(getResources().getString(R.string.cancellation_suc_explian))
                                            .setCancelButton("\u786e\u5b9a", v1 -> {
                                                dialog1.dismiss();
                                                finish();
                                                restartApp(MainActivity.this);});
                                            dialog1.setConfirmBtnGone().show();
                        }).setCancelButton("\u53d6\u6d88", v -> {dialog.dismiss();
                            if (mJConnectN!=null){
                                mJConnectN.modoStatusCallback(connectionBean,"0");
                            }
                        }).show();
                    }
                });
            }


            @Override
            public void modoCancellation(ConnectionBean connectionBean, CancellationProtectionBean cancellationProtectionBean) {
                if (cancellationProtectionBean.isDispose == 1 ){// deletion is still within its protection period
                    StringBuffer buffer = new StringBuffer().append(getResources().getString(R.string.cancellation_protection_explian)).append(cancellationProtectionBean.disposeTime);
                    CancellationDialog protectionDialog = new CancellationDialog(mContext);
                    protectionDialog.setTitle("\u6e29\u99a8\u63d0\u793a").setMessage(buffer.toString())
                            .setCancelButton("\u5173\u95ed", v -> {
                                protectionDialog.dismiss();
                                finish();
                            })
                            .setConfirmButton("\u7ee7\u7eed\u767b\u5f55", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mJConnectN!=null){
                                        mJConnectN.modoStatusCallback(connectionBean,"1");
                                    }

                                    protectionDialog.dismiss();
                                }
                            })
                            .show();

                }else if (cancellationProtectionBean.isDispose == 0 ){// account already deleted
                    CancellationDialog dialog = new CancellationDialog(mContext);
                    dialog.setTitle("\u6e29\u99a8\u63d0\u793a")
                            .setMessage(getResources().getString(R.string.cancellationed_explian))
                            .setCancelButton("\u5173\u95ed", v -> {
                                dialog.dismiss();
                                finish();
                            }).setConfirmBtnGone().show();
                }
            }

            @Override
            public void modoQueryAppAgreement(ConnectionBean connectionBean) {
                // whether the user has agreed to the policy
                boolean result = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
                if (result && mJConnectN!=null){
                    mJConnectN.modoQueryCallback(connectionBean,"1",getBaseContext().getResources().getString(R.string.agree_text));
                }else if (mJConnectN!=null){
                    mJConnectN.modoQueryCallback(connectionBean,"-1",getBaseContext().getResources().getString(R.string.agree_text));
                }
            }

            @Override
            public void modoShowAppAgreement(ConnectionBean connectionBean, ShowAppAgreementBean data) {
                mAgreementConnnectionBean = connectionBean;
                if(data != null){
                    // whether the dialog shows the "agree" button
                    boolean result = data.getShowAgreeBtn() == 1;
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", !result);
                }

                if (mInitBean != null && mInitBean.data!=null){
                    String agreementUrl = mInitBean.data.agreementUrl;
                    if (biReport!=null){
                        biReport.AppAgreementReport(MainActivity.this,false,"show");
                    }
                    Intent intent = new Intent(MainActivity.this,PolicyActivity.class);
                    intent.putExtra("agreement_url",agreementUrl);
                    // Without data the screen keeps its default (the agree button shown).
                    if (data != null) {
                        intent.putExtra("show_agreebtn",data.getShowAgreeBtn());
                    }
                    // By now isFirstLoad is false, so onActivityResult answers this request
                    // through mAgreementConnnectionBean.
                    startActivityForResult(intent,4864);
                }
            }

            @Override
            public void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer data) {
                if (data == 1){
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy",true);
                }else if(data == 0){
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy",false);
                }
                if (mJConnectN != null){
                    mJConnectN.modoStatusCallback(connectionBean,"1");
                }

            }

        });

    }

    /**
     * Returns the cached device id, falling back to the IMEI, the device id and a generated UUID.
     *
     * @return
     */
    private String getStoredDeviceId() {
        String deviceId = SPUtil.getInstance(this).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)){

            deviceId = CommonUtil.getIMEI(this);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtil.getDeviceId(this);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = CommonUtil.getMyUUID();
                }
            }
        }
        // The id is written back each time, so once an id is chosen every later call returns that
        // same value.
        SPUtil.getInstance(this).putString("deviceId", deviceId);
        return deviceId;
    }

    /**
     * All HMS progress messages are logged at info level under the tag "HMSAgent".
     */
    private void showLog(String result) {
        Log.i("HMSAgent", result);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != nativeAndroid) {
            nativeAndroid.pause();
        }
        hideFloatWindowNewWay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != nativeAndroid) {
            nativeAndroid.resume();
        }
        gameBegin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != nativeAndroid) {
            nativeAndroid.resume();
        }
        showFloatWindowNewWay();
    }

    /**
     * From Android M on, asks for the storage permissions that are missing. The callbacks run once
     * per permission: each sets isCheckPermission, counts the call and updates the write flag.
     * When both are already granted no callback runs, and isCheckPermission keeps its value.
     * Before M only the flag is set.
     */
    private void permissionCheck(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] needPermissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            if (!checkPermission(needPermissions)) {
                ConsoleLogUtil.logI("\u9a8c\u8bc1\u6388\u6743\uff1acheckPermission");
                setPremissionsCallback(new PremissionsCallback() {
                    @Override
                    public void premissionSuccess(String permissions) {
                        isCheckPermission = true;
                        requestPermissionCount++;
                        ConsoleLogUtil.logI("\u6388\u6743\u6210\u529f\uff1a" + permissions + ",requestPermissionCount:" + requestPermissionCount
                                + ",needPermissionsLength:" + needPermissions.length);

                        // Read and write results change the same flag, so the last callback
                        // decides. Example: write granted and then read denied leaves it false.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions)
                                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions)) {
                            isHaveWriteExtPermisson = true;
                        }
                    }

                    @Override
                    public void premissionFailed(String permissions) {
                        isCheckPermission = true;
                        requestPermissionCount++;
                        ConsoleLogUtil.logI("\u6388\u6743\u5931\u8d25\uff1a" + permissions + ",requestPermissionCount:" + requestPermissionCount
                                + ",needPermissionsLength:" + needPermissions.length);

                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions)
                                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions)) {
                            isHaveWriteExtPermisson = false;
                        }
                    }
                });
                requestPermissions("\u8bfb\u53d6\u624b\u673a\u5b58\u50a8\u6743\u9650", needPermissions);
            }
        } else {
            isCheckPermission = true;
        }
    }

    /**
     * Counts permission callbacks; it is only logged.
     */
    int requestPermissionCount;
    /**
     * Opens the fixed community package if it is installed and launches. Otherwise it opens that
     * package's page in the store app, and if that fails, the store web page.
     */
    private void OpenApp(){
        boolean result = CheckPag.checkApkExist(MainActivity.this, "cn.modocommunity.android");
        if (result){
            boolean openPackage = CheckPag.openPackage(MainActivity.this, "cn.modocommunity.android");
            if (!openPackage){
                OpenMarket();
            }
        }else {
            OpenMarket();
        }
    }

    /**
     * Reports "1" only when the package is installed and opens; any other outcome reports "0".
     */
    private void OpenApp(ConnectionBean connectionBean,String packName){
        boolean result = CheckPag.checkApkExist(MainActivity.this, packName);
        if (result){
            boolean openPackage = CheckPag.openPackage(MainActivity.this, packName);
            if (openPackage){
                mJConnectN.modoStatusCallback(connectionBean,"1");
            }else {
                mJConnectN.modoStatusCallback(connectionBean,"0");
            }
        }else {
            mJConnectN.modoStatusCallback(connectionBean,"0");
        }
    }

    /**
     * Package name of the store app, checked before a store page is opened.
     */
    private final String MarketName = "com.huawei.appmarket";

    /**
     * Opens the app's detail page in the Huawei store.
     */
    private void OpenMarket(){
        boolean result = CheckPag.checkApkExist(MainActivity.this, MarketName);
        if (result){
            boolean openMarket = CheckPag.openMarket(MainActivity.this, MarketName, "cn.modocommunity.android");
            if (!openMarket){
                OpenWebUrl();
            }
        }else {
            OpenWebUrl();
        }
    }

    /**
     * Opens the fixed package's page in the store app; otherwise it opens packName in the browser
     * through OpenWebUrl and reports that result.
     */
    private void OpenMarket(ConnectionBean connectionBean,String packName){
        boolean result = CheckPag.checkApkExist(MainActivity.this, MarketName);
        if (result){
            boolean openMarket = CheckPag.openMarket(MainActivity.this, MarketName, "cn.modocommunity.android");
            if (!openMarket){
                OpenWebUrl(connectionBean,packName);
            }
        }else {
            OpenWebUrl(connectionBean,packName);
        }
    }

    /**
     * Browser fallback page used by OpenWebUrl() without arguments.
     */
    private final String WebUrl = "https://appstore.huawei.com/app/C104965581";

    /** Opens the store page in the browser.
     *
     */
    private void OpenWebUrl(){
        CheckPag.openChrome(MainActivity.this,WebUrl);
    }

    /** Opens the url in the browser.
     *
     */
    private void OpenWebUrl(ConnectionBean connectionBean,String url){
       boolean result = CheckPag.openChrome(MainActivity.this,url);
        mJConnectN.modoStatusCallback(connectionBean,result?"1":"0");
    }

    /**
     * Whether the activity currently shown is MainActivity.
     *
     * @return
     */
    private boolean isShowActivity() {
        Activity activity = AppManager.currentActivity();
        return activity.getClass() == MainActivity.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        if (isShowActivity()){
            // loginTimes > 0 means a login was started but has not succeeded
            if (!mIsLogin && loginTimes > 0 && mLoginConnnectionBean!= null && resultCode == 0){
                LoginCancelDialog loginCancelDialog = new LoginCancelDialog(this, new LoginCancelDialog.DissmissCallback() {

                    @Override
                    public void login() {
                        // The same conditions are checked again when the user picks retry;
                        // resultCode is the value captured at the time of the result.
                        if (!mIsLogin && loginTimes > 0 && mLoginConnnectionBean!= null && resultCode == 0){
                            huaweiLogin(mLoginConnnectionBean);
                        }
                    }

                    @Override
                    public void dissmiss() {
                        mJConnectN.loginCancel(mLoginConnnectionBean);
                        // Choosing to dismiss tells JS the login was cancelled and then ends the
                        // process.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                loginCancelDialog.show();
                return;
            }
        }

        if (requestCode == 4864){

            if (resultCode == RESULT_OK){
                // On the startup path, init() does not run here. onResume follows this callback
                // and calls init() through showFloatWindowNewWay, since the flag written below is
                // now true and hasInit is still false.
                if(isFirstLoad){
                    if (biReport!=null){
                        biReport.AppAgreementReport(this,FirstStartUtil.getFirstStart(this),"agree");
                    }
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("userAgreementResult",true);
                    edit.apply();
                    // The permission explanation appears only after the agreement has been
                    // accepted.
                    doRequestPermission();
                }else {
                    if (mJConnectN != null){
                        if (biReport!=null){
                            biReport.AppAgreementReport(this,false,"agree");
                        }
                        SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                        mJConnectN.modoStatusCallback(mAgreementConnnectionBean, "1");
                    }
                }

            }else if (resultCode == RESULT_CANCELED){
                if (isFirstLoad){
                    if (biReport!=null){
                        biReport.AppAgreementReport(this,FirstStartUtil.getFirstStart(this),"refuse");
                    }
                    // Refusing the startup agreement ends the process after reporting it.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }else {
                    if (mJConnectN != null){
                        if (biReport!=null){
                            biReport.AppAgreementReport(this,false,"refuse");
                        }
                        // Refusing an agreement that JS asked for only reports "-1".
                        mJConnectN.modoStatusCallback(mAgreementConnnectionBean, "-1");
                    }
                }
            }
        }

       // Runs for every result that reaches this point, including 4864, and always resets
       // loginTimes.
       this.handleOnActivityResult(requestCode, resultCode, data);

        // The video screen's result is forwarded as the playback result. Whatever resultCode comes
        // back is passed on to JS as a string.
        if (requestCode == PlayGameVideoActivity.REQUEST_CODE && mPlayGameVideoConnectionBean!= null && mJConnectN!=null){
            mJConnectN.modoPlayGameVideoCallback(mPlayGameVideoConnectionBean,String.valueOf(resultCode));
        }
    }

    private Long startTime;
    /**
     * Set by the first back press; a second press within two seconds exits.
     */
    private boolean isExit;

    /**
     * Created while the activity is being constructed on the main thread, so its messages run
     * there. It handles the FINISH_APP reset and delayed MODO_LOGIN requests.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FINISH_APP:
                    isExit = false;
                    break;
                case MODO_LOGIN:
                    ConnectionBean connectionBean = (ConnectionBean) msg.obj;
                    modoLogin(connectionBean);
                    break;
            }
            return false;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isExit) {
                isExit = true;
                // The toast tells the user to press again.
                ToastUtil.showMsg(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
            } else {
                if (null != nativeAndroid) {
                    nativeAndroid.exitGame();
                }
                mHandler.removeMessages(FINISH_APP);
                finish();
                System.exit(0);
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // New intents are ignored.
    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    /**
     * Applies immersive sticky fullscreen. The listener applies it again whenever the system
     * clears the fullscreen bit, for example after the user swipes the bars into view.
     */
    private void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        });
    }

    /**
     * Reports GAMEBEGIN with a new random id. The transactionId in the JSON reply becomes
     * sessionId, which gameEnd and gamePlayExtra use. A null or unparsable reply leaves the
     * previous sessionId in place.
     */
    public void gameBegin() {
        if (TextUtils.isEmpty(playerId)) {
            showLog("GetCurrentPlayer first.");
            return;
        }
        String uuid = UUID.randomUUID().toString();
        final Task<String> task = Games.getPlayersClient(this).submitPlayerEvent(
                playerId, uuid, "GAMEBEGIN");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                if (s == null) {
                    showLog("jsonRequest is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    sessionId = jsonObject.getString("transactionId");
                } catch (JSONException e) {
                    showLog("parse jsonObject meet json exception");
                    return;
                }
                showLog("submitPlayerEvent traceId: " + s);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int code = ((ApiException) e).getStatusCode();
                    showLog("rtnCode:" + code);
                }
            }
        });
    }

    /**
     * Null until the first GAMEBEGIN reply is parsed.
     */
    private String sessionId = null;

    /**
     * Needs both the player id and a session id; if either is empty it only logs.
     */
    public void gameEnd() {

        if (TextUtils.isEmpty(playerId)) {
            showLog("GetCurrentPlayer first.");
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            showLog("SessionId is empty.");
            return;
        }
        final Task<String> task = Games.getPlayersClient(this).submitPlayerEvent(
                playerId, sessionId, "GAMEEND");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                showLog("submitPlayerEvent traceId: " + s);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int code = ((ApiException) e).getStatusCode();
                    showLog("rtnCode:" + code);
                }
            }
        });
    }

    /**
     * 15 * 60 * 1000 = 900000 ms, the heartbeat interval.
     */
    private static final int HEARTBEAT_TIME = 15 * 60 * 1000;

    /**
     * Only the player id is checked, so the query may carry a null session id if GAMEBEGIN has not
     * been answered yet. The result is only logged.
     */
    public void gamePlayExtra() {

        if (TextUtils.isEmpty(playerId)) {
            showLog("GetCurrentPlayer first.");
            return;
        }

        final Task<PlayerExtraInfo> task = Games.getPlayersClient(this).getPlayerExtraInfo(
                sessionId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo extraInfo) {

                if (null != extraInfo) {
                    showLog("IsRealName: " + extraInfo.getIsRealName() + ", IsAdult: "
                            + extraInfo.getIsAdult() + ", PlayerId: " + extraInfo.getPlayerId()
                            + ", PlayerDuration: " + extraInfo.getPlayerDuration());

                    if (!extraInfo.getIsAdult()) {
                        showLog("The player is underage");
                    }
                } else {
                    showLog("Player extra info is empty.");
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int code = ((ApiException) e).getStatusCode();
                    showLog("rtnCode:" + code);

                    int rtnCode = ((ApiException) e).getStatusCode();

                    if (rtnCode == 7022) {
                        showLog("The player is an adult or has not been authenticated by real name");
                    } else if (rtnCode == 7002 && NetworkUtil.isNetworkAvailable(MainActivity.this)
                            || rtnCode == 7006) {
                        showLog("Allow the player to enter the game without checking the remaining time");
                    }

                }
            }
        });
    }

    /**
     * hasInit is set only by a successful HMS initialisation. Until then, every resume after the
     * agreement was accepted calls this activity's init(), which feeds the init data to JConnectN
     * and sets up push again.
     */
    private void showFloatWindowNewWay() {
        if (!hasInit && sp.getBoolean("userAgreementResult", false)) {
            init();
        }
        // The floating window is requested even before init has succeeded.
        Task<Void> task = Games.getBuoyClient(this).showFloatWindow();
    }

    private void hideFloatWindowNewWay() {
        Task<Void> task = Games.getBuoyClient(this).hideFloatWindow();
    }

    /**
     * The result arrives in UpdateCallBack.
     */
    public void checkUpdate() {
        JosApps.getAppUpdateClient(MainActivity.this).checkAppUpdate(MainActivity.this, new UpdateCallBack(MainActivity.this));
    }

    /**
     * Static nested class that keeps a reference to the activity for logging and for showing the
     * update dialog.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private MainActivity apiActivity;

        private UpdateCallBack(MainActivity activity) {
            apiActivity = activity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // the upgrade info is carried in the intent
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    apiActivity.showLog("check update success");
                    JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(
                            apiActivity,
                            (ApkUpgradeInfo) info,
                            false);
                } else {
                    apiActivity.showLog("check update failed");
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
            apiActivity.showLog("check update failed");
        }

        @Override
        public void onMarketStoreError(int i) {
            apiActivity.showLog("check update failed");
        }

        @Override
        public void onUpdateStoreError(int i) {
            apiActivity.showLog("check update failed");
        }
    }

    // Delivers consumables that were paid for but not yet delivered.
    private void obtainOrder() {
        Log.d("MainActivity", "\u67e5\u8be2\u662f\u5426\u9700\u8981\u8865\u5355");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);

        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            Log.d("MainActivity", "\u8865\u5355\u64cd\u4f5c");
                            if (purchaseState == InAppPurchaseData.PurchaseState.PURCHASED) {
                                // The user has paid, so deliver the goods.
                                notifyDelivery(inAppPurchaseDataBean);
                            }
                        } catch (JSONException e) {

                        }
                    }
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });

    }

    // Delivers undelivered consumables through the JS bridge.
    private void doJsObtainOrder(final ConnectionBean connectionBean) {
        Log.d("MainActivity", "\u67e5\u8be2\u662f\u5426\u9700\u8981\u8865\u5355");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);

        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            Log.d("MainActivity", "\u8865\u5355\u64cd\u4f5c");
                            if (purchaseState == InAppPurchaseData.PurchaseState.PURCHASED) {
                                // The user has paid, so deliver the goods.
                                doJsNotifyDelivery(connectionBean,inAppPurchaseDataBean);
                            }
                        } catch (JSONException e) {

                        }
                    }
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mJConnectN.modoStatusCallback(connectionBean,"0");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });

    }

    /**
     * After handing the purchase to JS, it is delivered through notifyDelivery, which consumes it
     * only once the server accepts the delivery. The parms map is built but not used.
     */
    private void doJsNotifyDelivery(ConnectionBean connectionBean,InAppPurchaseData purchaseData) {
        Gson gson = new Gson();
        Map<String, String> parms = new HashMap<>();
        parms.put("purchaseToken", purchaseData.getPurchaseToken());
        parms.put("order_no", "");
        parms.put("productId", purchaseData.getProductId());
        parms.put("newType", "1");
        parms.put("hw_order_no", purchaseData.getOrderID());
        parms.put("purchaseInfo", gson.toJson(purchaseData));

        if (mJConnectN != null){
            // If mJConnectN is null, neither JS nor the server hears about the purchase.
            mJConnectN.onNotifyPayCallback(connectionBean,1,accessToken, purchaseData.getPurchaseToken(),
                    purchaseData.getProductId(), "", gson.toJson(purchaseData),purchaseData.getOrderID());
            notifyDelivery(purchaseData);
        }

    }

    /**
     * Posts the purchase details as JSON to the payment server and consumes the purchase only
     * after the server accepts it. If the post fails, the purchase stays owned, so the next
     * owned-purchases query finds it again.
     */
    private void notifyDelivery(final InAppPurchaseData purchaseData) {
        // deliver
        Gson gson = new Gson();
        Map<String, String> parms = new HashMap<>();
        parms.put("purchaseToken", purchaseData.getPurchaseToken());
        parms.put("order_no", "");
        parms.put("productId", purchaseData.getProductId());
        parms.put("newType", "1");
        parms.put("hw_order_no", purchaseData.getOrderID());
        parms.put("purchaseInfo", gson.toJson(purchaseData));

        // purchaseInfo is nested as a JSON string value; it is not a JSON object.
        JSONObject jsonObject = new JSONObject(parms);
        String jsonParams = jsonObject.toString();

        BaseHttp.okhttpPostRequest("https://api.payserver.example/game/asyncPaySuc/mdcl/314/mdgid/83/", jsonParams, new BaseHttp.RequestCallback() {
            @Override
            public void fail(String m) {
                Log.d("MainActivity", "success: \u8865\u5355\u53d1\u8d27\u5931\u8d25");
            }

            @Override
            public void success(String msg) {
                Log.d("MainActivity", "success: \u8865\u5355\u53d1\u8d27\u6210\u529f" + msg);
                // consume the delivered order
                hwConsumeOrder(purchaseData);

            }
        });

    }

    /**
     * Consumes the purchase by its token so the product can be bought again; both outcomes are
     * only logged.
     */
    private void hwConsumeOrder(InAppPurchaseData inAppPurchaseDataBean) {
        // consume
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(inAppPurchaseDataBean.getPurchaseToken());
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(this).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // Consume success
               Log.d("MainActivity", "onSuccess: \u8865\u5355\u6210\u529f");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Consume fail
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });

    }

    /**
     * loginTimes is cleared for every result. Pay results also reach the "unknown requestCode"
     * log, because that else covers everything except sign-in.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        loginTimes = 0;
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);

        } else {
            showLog("unknown requestCode in onActivityResult");
        }

        if(requestCode ==REQUEST_CODE_PAY){
            // A payment result without data is logged, and nothing is reported to JS.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            // Parse the returned result.
            PurchaseResultInfo purchaseResultInfo =  Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            switch(purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    Log.d("MainActivity", "onActivityResult: \u7528\u6237\u53d6\u6d88");
                    // A cancelled purchase shows only a toast; the pending JS connection gets no
                    // status.
                    ToastUtil.showMsg(this,"\u7528\u6237\u53d6\u6d88");
                    break;
                // A failed order falls through to the owned case, so both check for consumables
                // that were paid for but not delivered.
                case OrderStatusCode.ORDER_STATE_FAILED:

                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // Check if there are any consumables not delivered.
                    Log.d("MainActivity", "onActivityResult: \u68c0\u67e5\u662f\u5426\u5b58\u5728\u672a\u53d1\u8d27\u5546\u54c1");
                    obtainOrder();
                    break;
                // Stores the purchase data for consumption later and tells JS. Consumption waits
                // until JS calls modoAsyncPaySucSuccess.
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    // Pay success, and process the purchaseToken.
                    String currentPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    this.currentPurchaseData = currentPurchaseData;
                    try {
                        InAppPurchaseData purchaseData = new InAppPurchaseData(currentPurchaseData);
                        mJConnectN.onPayCallback(mPayConnnectionBean,accessToken,purchaseData.getPurchaseToken(),purchaseData.getProductId(),"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Two more return codes each show their own toast and nothing else.
                case 60002:
                    ToastUtil.showMsg(this,"\u652f\u4ed8\u670d\u52a1\u4e0d\u53ef\u7528");
                    break;
                case 60003:
                    ToastUtil.showMsg(this,"\u5546\u54c1\u65e0\u6548");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Without data, with an empty result, or with a nonzero status, the activity finishes and the
     * app restarts. With status 0 the account is stored and, if a login request is waiting, the
     * player lookup follows. A result that cannot be parsed as JSON is only logged.
     */
    private void handleSignInResult(Intent data) {

        if (null == data) {
            showLog("signIn inetnt is null");
            finish();
            restartApp(this);
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            showLog("SignIn result is empty");
            finish();
            restartApp(this);
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                showLog("Sign in success.");
                SignInCenter.get().updateAuthHuaweiId(signInResult.getHuaweiId());
                if (mLoginConnnectionBean!=null){
                    getCurrentPlayer(mLoginConnnectionBean);
                }
            } else {
                showLog("Sign in failed: " + signInResult.getStatus().getStatusCode());
                finish();
                restartApp(this);
            }
        } catch (JSONException json) {
            showLog("Failed to convert json from signInResult.");
        }

    }


    // Reads the AppGallery install referrer / track id of the given package.
    private String getTrackId(String packageName) {
        String targetResult = null;

        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver resolver = getContentResolver();
        String[] args = {packageName};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, args, null);
            if (null != cursor) {
                cursor.moveToFirst();
                Log.i(TAG, "packageName=" + packageName);


                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    Log.i(TAG, "enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    Log.i(TAG, "track id=" + cursor.getString(INDEX_TRACKID));
                    targetResult = cursor.getString(INDEX_TRACKID);
                } else if (cursor.getColumnCount() > 2) {
                    targetResult = cursor.getString(INDEX_REFERRER);
                    Log.i(TAG, "enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                } else {
                    Log.e(TAG, "appgallery not support");
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        if (!TextUtils.isEmpty(targetResult)) {
            try {
                JSONObject object = new JSONObject(targetResult);
                Log.i(TAG, "json channel id=" + object.getString("channel"));
                Log.i(TAG, "json callback=" + object.get("callback"));
                Log.i(TAG, "json taskid=" + object.get("taskid"));
                if (object.get("channel") != null) {
                    targetResult = object.get("channel").toString();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        LogUtil.e("huawei",
                "track id is : " + targetResult);
        return targetResult;
    }

    /**
     * Deletes the old image and then downloads pageUrl + "zh_640x1386.jpg" under the same name.
     * Example: "P/" → "P/zh_640x1386.jpg". The screen already showed the old image in findView, so
     * the new one appears on the next start. The url is recorded only when the download completes;
     * an error clears it.
     */
    private void downLoadPage(String pageUrl){
        if (SAVE_LOADPAGE_PATH == null){
            return;
        }
        File file = new File(SAVE_LOADPAGE_PATH);
        // The old image is deleted; the new one is downloaded into the same directory.
        File oldImage = new File(file, LOADPAGE_IMAGE_NAME);
        if (oldImage.exists()){
            oldImage.delete();
        }
        StringBuilder builder = new StringBuilder(pageUrl).append("zh_").append("640x1386.jpg");
        // Up to 3 threads and 2 retries. Progress is sampled every 500 ms and delivered on the
        // main thread, where it is only logged.
        RxDownload.getInstance(mContext)
                .maxThread(3)
                .maxRetryCount(2)
                .download(builder.toString(),LOADPAGE_IMAGE_NAME, file.getAbsolutePath())
                .subscribeOn(Schedulers.io())
                .sample(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(DownloadStatus downloadStatus) {
                        LogUtil.e(TAG,"\u4e0b\u8f7d\u8fdb\u5ea6\uff1a" + downloadStatus.getPercent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,"\u4e0b\u8f7d\u5931\u8d25\uff1a" + e.getMessage());
                        SPUtil.getInstance(mContext).putString(LOADPAGE_SP_KEY,"");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e(TAG,"\u4e0b\u8f7d\u5b8c\u6210\uff1a");
                        SPUtil.getInstance(mContext).putString(LOADPAGE_SP_KEY,pageUrl);
                        Utils.dispose(disposable);
                    }
                });

    }

    private ImageView mLoadingIv;
    /**
     * Skips both Glide caches, so a file that was replaced under the same path is read fresh from
     * disk.
     */
    private void showLoadingImg(File pathFile){
        Glide.with(mContext).load(pathFile)
                .apply(new RequestOptions().dontAnimate().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(mLoadingIv);
    }

    /**
     * Returns the text after the last "/": "a/b/c.mp4" → "c.mp4". A path with no "/" is returned
     * whole.
     */
    private String getFileName(String path){
        int start = path.lastIndexOf("/");
        return path.substring(start+1);
    }

    private ConnectionBean mNoticeConnnectionBean;// connection of the push permission request
    private ConnectionBean mPlayGameVideoConnectionBean;// connection of the game video request
    private boolean isResExists = true;// whether the video exists in assets
    private boolean isNetworkExists = true;// whether the video exists on the server
    private boolean isSdExists = true;// whether the video exists in local storage
    /**
     * Path of the last requested video, relative to mGameDomain.
     */
    private String beanPath = "";

    private void downloadVideoFile(final ConnectionBean connectionBean ,final String networkPath) {
        final String netWorkUrl = mGameDomain + networkPath;
        final String localdomain = mGameDomain.replace("://", "/");
        // local copy: <preloadPath>/<protocol>/<host><path>
        final String targetPath = PreloadUtil.preloadPath + localdomain + networkPath;
        targetPath.replace(getFileName(targetPath), "");
        final File localPath = new File(targetPath);
        // The canonical check stops ".." segments in the requested path from reaching outside the
        // preload directory.
        if (!isInsideFolder(new File(String.valueOf(PreloadUtil.preloadPath)), localPath)) {
            isSdExists = false;
            if (mJConnectN != null){
                mJConnectN.modoLoadGameVideoCallback(connectionBean,"0");
            }
            return;
        }
        final boolean isLocalExists = localPath.exists();
        if (isLocalExists){
            isSdExists = true;
        }else {
            isSdExists = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream  = null;
                    boolean downloadFinish = false;
                    try {
                        // The temporary file is recreated empty and the old target deleted before
                        // the request, so no partial file remains at the target path.
                        File tempFile = FileUtil.recreateFile(localPath.getPath() + ".tmp");
                        FileUtil.deleteFileIfExists(localPath.getPath());
                        connection = (HttpURLConnection) new URL(netWorkUrl)
                                .openConnection();
                        //获取文件大小
                        int fileSize = connection.getContentLength();
                        int responseCode = connection.getResponseCode();

                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            inputStream = connection.getInputStream();
                            // Append mode is fine here, because the temporary file was just
                            // recreated empty.
                            fileOutputStream  = new FileOutputStream(tempFile, true);
                            long totalSize = 0;
                            byte[] BUFF = new byte[1024 * 4];
                            while (true) {
                                int len = inputStream.read(BUFF);
                                if (len == -1) {
                                    break;
                                }
                                totalSize += len ;
                                long progress1 = totalSize * 100 / fileSize;

                                fileOutputStream.write(BUFF, 0, len);

                            }
                        }
                        // Only a 200 response's file is moved onto the target, and only when the
                        // rename succeeds.
                        downloadFinish = responseCode == HttpURLConnection.HTTP_OK && tempFile.renameTo(localPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (downloadFinish){

                        LogUtil.e("MainActivity","\u4e0b\u8f7d\u5b8c\u6210");
                        FileUtil.copyFile(targetPath + ".tmp", targetPath);
                        FileUtil.deleteFileIfExists(targetPath + ".tmp");
                    }
                }
            }).start();
        }
        if (mJConnectN != null){
            mJConnectN.modoLoadGameVideoCallback(connectionBean,isNetworkExists?"1":"0");
        }
    }

    /**
     * Runs on the main thread. Message 1, sent by isNetworkFileExists once the server has the
     * file, starts downloadVideoFile for the current beanPath.
     */
    Handler mDownloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what){
                case 1:// the video exists on the server, download it
                    ConnectionBean connectionBean = (ConnectionBean) msg.obj;
                    if (isNetworkExists){
                        Log.d("TAG","isLocalExists4="+isNetworkExists);
                        downloadVideoFile(connectionBean,beanPath);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * A video found in the assets is reported as "1" at once. Otherwise a background GET checks
     * the server. A 200 hands the download to mDownloadHandler, which sends the reply. Any other
     * code, or an exception, reports "0" from the background thread.
     */
    private void isNetworkFileExists(final ConnectionBean connectionBean ,final String netWorkPath) {
        if (!isResExists){// not in assets, check the server
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    try {
                        Response response = client.newCall(new Request.Builder().url(netWorkPath).get().build()).execute();
                        isNetworkExists = response.code()==200;
                        response.close();
                        if (isNetworkExists) {
                            android.os.Message message = new android.os.Message();
                            message.what = 1;
                            message.obj = connectionBean;
                            mDownloadHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isNetworkExists = false;
                    }
                    if (!isNetworkExists){
                        if (mJConnectN!=null){
                            mJConnectN.modoLoadGameVideoCallback(connectionBean,"0");
                        }
                    }
                    Log.d("TAG","isLocalExists3="+isNetworkExists);
                }
            }).start();

        }else { // found in assets
            if (mJConnectN != null){
                mJConnectN.modoLoadGameVideoCallback(connectionBean,"1");
            }
        }

    }

    /**
     * Compares canonical paths against the base plus a trailing separator. Example: base "/d/pre"
     * gives prefix "/d/pre/", so "/d/preX/f" and "/d/pre" itself are outside. Any IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the asset and closes it at once; any IOException, including a missing file, returns
     * false.
     */
    private boolean isAssetsFileExists(String fileName){
        try {
            getAssets().open(fileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }


}
