/*
 * Connects the game engine's JS to the app. setExternalInterface registers a listener on
 * JS_TO_NATIVE, and each message is moved to the UI thread and parsed with Gson into action,
 * callbackId and data. dispatch then turns the action into one JConnectNCallback call, with data
 * unpacked into typed arguments. The app answers later by passing the ConnectionBean it was given
 * to one of the public answer methods, and send wraps the value with the same callbackId and
 * action and posts it to NATIVE_TO_JS on the UI thread. Separately, setInit and getSdkDataSuc gate
 * starting the engine at most once per instance.
 */
package com.lorriria.driverlibrary;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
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
import com.lorriria.driverlibrary.view.MainView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.egretnativeandroid.INativePlayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge between the game's JS and the app. JS sends on JS_TO_NATIVE
 * {"action":"login","callbackId":"7","data":{...}}; the action names the callback method, data
 * becomes its arguments. Answers go to JS on NATIVE_TO_JS as {"callbackId":"7","action":"login","data":...},
 * a request that can't be served as {"callbackId":..,"action":..,"error":"..."}.
 */
public class JConnectN {
    public static final String JS_TO_NATIVE = "sendToNative";
    public static final String NATIVE_TO_JS = "sendToJS";
    private static final String TAG = "JConnectN";

    /**
     * dispatch calls exactly one of these methods per known action. A method that receives a
     * ConnectionBean gets the action and callbackId that an answer through this class's public
     * answer methods needs to reach the waiting JS call.
     */
    public interface JConnectNCallback {
        void init(ConnectionBean connectionBean);
        void login(ConnectionBean connectionBean);
        void loginSuc();
        void loginFail(String s);
        void pay(ConnectionBean connectionBean, String productId, String playerId, int priceType,
                 String productName, String amount, String currency, String serverId,
                 String roleId, String roleName, int roleLevel, String orderNo, String extra,
                 String sign, String time, String notify_url, String gameArea);
        void doJsReady(ConnectionBean connectionBean);
        void runProgress(int total, int loaded, String msg, String status);
        void closeLoading();
        void reloadGame();
        void exitGame();
        void requestSdk();
        void initEngine(NativeConfigBean configBean, String url);
        void showConversation(String data);
        void accountCreate(String s);
        void sdk2Adjust(String s);
        void roleCreate(Long serverId, String roleName, String roleId, Long createTime);
        void roleLevelUp(String roleName, String roleId, Long roleLevel);
        void roleLogin(Long serverId, String rolename, String roleId, Long roleLevel, String p_vip_level);
        void accountLogin();
        void certification(ConnectionBean connectionBean);
        void onJSError(String error_msg);
        void onError(String error_msg);
        void playVideo(ConnectionBean connectionBean, Integer id, String type);
        void playVideoErr(ConnectionBean connectionBean, Integer id, String type);
        void share(ConnectionBean connectionBean, Integer id, String type);
        void modoAsyncPaySucSuccess(String s);
        void modoScore(ConnectionBean connectionBean);
        void modoSaveImgToLocal(ConnectionBean connectionBean, String data);
        void gotoBonbon(ConnectionBean connectionBean, PackNameBean packName);
        void gotoBonbonWeb(ConnectionBean connectionBean, UrlBean urlBean);
        void checkBonbonPackage(ConnectionBean connectionBean, PackNameBean packName);
        void modoLoadGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean modoPlayGameVideoBean);
        void modoPlayGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean modoPlayGameVideoBean);
        void modoReplenishmentOrder(ConnectionBean connectionBean);
        void modoQueryAuthStatus(ConnectionBean connectionBean);
        void modoShowNotifyAuth(ConnectionBean connectionBean);
        void modoDisposeAccount(ConnectionBean connectionBean);
        void modoCancellation(ConnectionBean connectionBean, CancellationProtectionBean cancellationProtectionBean);
        void modoQueryAppAgreement(ConnectionBean connectionBean);
        void modoShowAppAgreement(ConnectionBean connectionBean, ShowAppAgreementBean data);
        void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer data);
    }

    /** The message JS sends. */
    private static class JsMessage {
        String action;
        String callbackId;
        JsonElement data;
    }

    /**
     * Filled by Gson from the pay data by field name: absent string fields stay null, while the
     * primitives priceType and roleLevel stay 0.
     */
    private static class PayData {
        String productId;
        String playerId;
        String productName;
        String amount;
        String currency;
        String serverId;
        String roleId;
        String roleName;
        String orderNo;
        String extra;
        String sign;
        String time;
        String notify_url;
        String gameArea;
        int priceType;
        int roleLevel;
    }

    /**
     * Shared by roleCreate, roleLevelUp and roleLogin, each of which reads only its own subset;
     * the numbers are boxed, so an absent one reaches the callback as null rather than 0.
     */
    private static class RoleData {
        Long serverId;
        Long roleLevel;
        Long createTime;
        String roleName;
        String roleId;
        String p_vip_level;
    }

    /**
     * Shared by playVideo, playVideoErr and share; id is boxed, so a missing id arrives as null.
     */
    private static class VideoData {
        Integer id;
        String type;
    }

    /**
     * runProgress data; total and loaded default to 0 when absent, and status goes only to the
     * callback, not to mainView.
     */
    private static class ProgressData {
        int total;
        int loaded;
        String msg;
        String status;
    }

    private final Activity activity;
    private final MainView mainView;
    /**
     * One Gson instance both parses JS messages and serializes answers.
     */
    private final Gson gson = new Gson();
    /**
     * Must be set before any JS message or getSdkDataSuc arrives, since dispatch and getSdkDataSuc
     * call it without a null check.
     */
    private JConnectNCallback callback;
    /**
     * Stays null until setExternalInterface; until then send logs and drops every answer.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Optional; closeLoading hides it only when it was set.
     */
    private View loadingView;
    private boolean init;
    /**
     * Once true, it is never cleared in this class, so the engine is started at most once per
     * instance.
     */
    private boolean engineStarted;
    private boolean haveWriteExtPermisson;

    public JConnectN(Activity activity, MainView mainView) {
        this.activity = activity;
        this.mainView = mainView;
        // PreloadUtil.preloadPath is static, so each new instance points it at the preload folder
        // under this activity's files directory, replacing any earlier value.
        PreloadUtil.preloadPath = activity.getFilesDir().getAbsolutePath() + "/preload/";
    }

    public void setJCNCallback(JConnectNCallback callback) {
        this.callback = callback;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public void setHaveWriteExtPermisson(boolean haveWriteExtPermisson) {
        this.haveWriteExtPermisson = haveWriteExtPermisson;
    }

    /** The init data arrived: once init is set, the engine is started (only once). */
    public void getSdkDataSuc(InitBean initBean) {
        // A call made before setInit(true) is not remembered; the init data must be delivered
        // again after init is set for the engine to start.
        if (!init || engineStarted) {
            return;
        }
        // Set before the callback runs, so a repeated or reentrant call made during initEngine
        // returns early.
        engineStarted = true;
        // A missing data block yields a null config, while the url is passed as it is.
        callback.initEngine(initBean.data == null ? null : initBean.data.nativeConfig, initBean.url);
    }

    public void getSdkDataFail(String msg) {
        ConsoleLogUtil.logE("init data failed: " + msg, TAG, 1);
        mainView.showFailure(msg);
    }

    /** Registers on the engine for JS messages, handled on the UI thread; answers go to it. */
    public void setExternalInterface(EgretNativeAndroid nativeAndroid) {
        this.nativeAndroid = nativeAndroid;
        // Posting through runOnUiThread puts all message handling, including the view changes in
        // dispatch, on the UI thread, whatever thread the engine calls from.
        nativeAndroid.setExternalInterface(JS_TO_NATIVE, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onJsMessage(message);
                    }
                });
            }
        });
    }

    private void onJsMessage(String message) {
        JsMessage msg = null;
        String error;
        try {
            // Gson throws a JsonParseException subtype for text that does not fit this shape, such
            // as [1]; a null message gives a null msg and falls through to unknown action.
            msg = gson.fromJson(message, JsMessage.class);
            // action is checked first because switching on a null string throws; a message without
            // an action is reported as unknown action.
            if (msg != null && msg.action != null
                    && dispatch(new ConnectionBean(msg.action, msg.callbackId), msg.data)) {
                return;
            }
            error = "unknown action";
        } catch (JsonParseException e) {
            error = "malformed message: " + e.getMessage();
        }
        ConsoleLogUtil.logE(error + ": " + message, TAG, 1);
        // Without a callbackId there is nothing for JS to match an answer to, so the error is only
        // logged; the same holds when the text could not be parsed at all.
        if (msg != null && msg.callbackId != null) {
            send(msg.callbackId, msg.action, "error", error);
        }
    }

    /** Calls the callback method the action names; false for an unknown action. */
    private boolean dispatch(ConnectionBean cb, JsonElement data) {
        // cb.action is non-null here, as onJsMessage ensures. Required data goes through need, and
        // optional data through gson.fromJson, which yields null for absent or JSON-null data.
        switch (cb.action) {
            case "init":
                callback.init(cb);
                break;
            case "login":
                callback.login(cb);
                break;
            case "loginSuc":
                callback.loginSuc();
                break;
            case "loginFail":
                callback.loginFail(str(data));
                break;
            case "pay":
                // All 16 pay values after cb come from one data object; a message without data
                // throws in need before the callback is reached.
                PayData p = need(data, PayData.class);
                callback.pay(cb, p.productId, p.playerId, p.priceType, p.productName, p.amount, p.currency,
                        p.serverId, p.roleId, p.roleName, p.roleLevel, p.orderNo, p.extra, p.sign, p.time,
                        p.notify_url, p.gameArea);
                break;
            case "doJsReady":
                callback.doJsReady(cb);
                break;
            case "runProgress":
                ProgressData progress = need(data, ProgressData.class);
                // mainView shows the progress before the callback hears of it; for example, total
                // 10 and loaded 4 reach both as 10 and 4.
                mainView.showProgress(progress.total, progress.loaded, progress.msg);
                callback.runProgress(progress.total, progress.loaded, progress.msg, progress.status);
                break;
            case "closeLoading":
                // The loading view is optional, but mainView and the callback are told in any
                // case.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                mainView.closeLoading();
                callback.closeLoading();
                break;
            case "reloadGame":
                callback.reloadGame();
                break;
            case "exitGame":
                callback.exitGame();
                break;
            case "requestSdk":
                callback.requestSdk();
                break;
            case "showConversation":
                callback.showConversation(str(data));
                break;
            case "accountCreate":
                callback.accountCreate(str(data));
                break;
            case "sdk2Adjust":
                callback.sdk2Adjust(str(data));
                break;
            case "roleCreate":
                // Switch cases share one scope, so r and v are declared once and reassigned in the
                // later cases.
                RoleData r = need(data, RoleData.class);
                callback.roleCreate(r.serverId, r.roleName, r.roleId, r.createTime);
                break;
            case "roleLevelUp":
                r = need(data, RoleData.class);
                callback.roleLevelUp(r.roleName, r.roleId, r.roleLevel);
                break;
            case "roleLogin":
                r = need(data, RoleData.class);
                callback.roleLogin(r.serverId, r.roleName, r.roleId, r.roleLevel, r.p_vip_level);
                break;
            case "accountLogin":
                callback.accountLogin();
                break;
            case "certification":
                callback.certification(cb);
                break;
            case "onJSError":
                callback.onJSError(str(data));
                break;
            case "onError":
                callback.onError(str(data));
                break;
            case "playVideo":
                VideoData v = need(data, VideoData.class);
                callback.playVideo(cb, v.id, v.type);
                break;
            case "playVideoErr":
                v = need(data, VideoData.class);
                callback.playVideoErr(cb, v.id, v.type);
                break;
            case "share":
                v = need(data, VideoData.class);
                callback.share(cb, v.id, v.type);
                break;
            case "modoAsyncPaySucSuccess":
                callback.modoAsyncPaySucSuccess(str(data));
                break;
            case "modoScore":
                callback.modoScore(cb);
                break;
            case "modoSaveImgToLocal":
                callback.modoSaveImgToLocal(cb, str(data));
                break;
            // the app answers a missing package or url itself
            case "gotoBonbon":
                callback.gotoBonbon(cb, gson.fromJson(data, PackNameBean.class));
                break;
            case "gotoBonbonWeb":
                callback.gotoBonbonWeb(cb, gson.fromJson(data, UrlBean.class));
                break;
            case "checkBonbonPackage":
                callback.checkBonbonPackage(cb, gson.fromJson(data, PackNameBean.class));
                break;
            case "modoLoadGameVideo":
                callback.modoLoadGameVideo(cb, need(data, ModoPlayGameVideoBean.class));
                break;
            case "modoPlayGameVideo":
                callback.modoPlayGameVideo(cb, need(data, ModoPlayGameVideoBean.class));
                break;
            case "modoReplenishmentOrder":
                callback.modoReplenishmentOrder(cb);
                break;
            case "modoQueryAuthStatus":
                callback.modoQueryAuthStatus(cb);
                break;
            case "modoShowNotifyAuth":
                callback.modoShowNotifyAuth(cb);
                break;
            case "modoDisposeAccount":
                callback.modoDisposeAccount(cb);
                break;
            case "modoCancellation":
                callback.modoCancellation(cb, need(data, CancellationProtectionBean.class));
                break;
            case "modoQueryAppAgreement":
                callback.modoQueryAppAgreement(cb);
                break;
            case "modoShowAppAgreement":
                // As with the Bonbon actions, absent data reaches the callback as a null
                // ShowAppAgreementBean.
                callback.modoShowAppAgreement(cb, gson.fromJson(data, ShowAppAgreementBean.class));
                break;
            case "modoAgreeAppAgreement":
                // data must be a JSON number such as 1; a missing value throws in need.
                callback.modoAgreeAppAgreement(cb, need(data, Integer.class));
                break;
            default:
                // Returning false lets onJsMessage answer with unknown action.
                return false;
        }
        return true;
    }

    /**
     * Wraps gson.fromJson for data a handler cannot do without, turning absent or JSON-null data
     * into a JsonParseException.
     */
    private <T> T need(JsonElement data, Class<T> type) {
        T t = gson.fromJson(data, type);
        if (t == null) {
            throw new JsonParseException("no data");
        }
        return t;
    }

    /** String data as sent; other JSON data as its text. */
    private static String str(JsonElement data) {
        // Examples: "abc" gives abc, 5 gives 5, true gives true, {"a":1} gives its text {"a":1},
        // and absent or null data gives null.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    public void initCallback(ConnectionBean connectionBean, String url) {
        answer(connectionBean, url);
    }

    /**
     * The Userinfo goes through Gson, so JS receives it as a data object.
     */
    public void loginSuccess(ConnectionBean connectionBean, Userinfo userinfo) {
        answer(connectionBean, userinfo);
    }

    /**
     * A cancelled login is still sent as a data answer, with the string cancel, not as an error.
     */
    public void loginCancel(ConnectionBean connectionBean) {
        answer(connectionBean, "cancel");
    }

    public void doJsReadyCallback(ConnectionBean connectionBean, String versionName, int type, int version,
                                  String language, String cacheLanguage, String sdkVersion, List<String> jsModoList,
                                  ModoEquipmentInfoBean deviceInfo, String simCountry, String netWorkCountry) {
        // The ten values go out as one data object, with keys in the order listed here.
        answer(connectionBean, fields("versionName", versionName, "type", type, "version", version,
                "language", language, "cacheLanguage", cacheLanguage, "sdkVersion", sdkVersion,
                "jsModoList", jsModoList, "deviceInfo", deviceInfo, "simCountry", simCountry,
                "netWorkCountry", netWorkCountry));
    }

    public void onPayCallback(ConnectionBean connectionBean, String accessToken, String purchaseToken,
                              String productId, String order_no) {
        answer(connectionBean, fields("accessToken", accessToken, "purchaseToken", purchaseToken,
                "productId", productId, "order_no", order_no));
    }

    /**
     * Same shape as onPayCallback, plus newType, purchaseInfo and hw_order_no.
     */
    public void onNotifyPayCallback(ConnectionBean connectionBean, int newType, String accessToken, String purchaseToken,
                                    String productId, String order_no, String purchaseInfo, String hw_order_no) {
        answer(connectionBean, fields("newType", newType, "accessToken", accessToken, "purchaseToken", purchaseToken,
                "productId", productId, "order_no", order_no, "purchaseInfo", purchaseInfo, "hw_order_no", hw_order_no));
    }

    public void modoQueryCallback(ConnectionBean connectionBean, String status, String agreeText) {
        answer(connectionBean, fields("status", status, "agreeText", agreeText));
    }

    /**
     * These status answers send the bare string as data; for example, status "1" for callbackId
     * "3" gives {"callbackId":"3","action":...,"data":"1"}.
     */
    public void modoStatusCallback(ConnectionBean connectionBean, String status) {
        answer(connectionBean, status);
    }

    public void modoScoreCallback(ConnectionBean connectionBean, String status) {
        answer(connectionBean, status);
    }

    public void savePhotoCallback(ConnectionBean connectionBean, String status) {
        answer(connectionBean, status);
    }

    public void modoQueryAuthStatusCallback(ConnectionBean connectionBean, String status) {
        answer(connectionBean, status);
    }

    public void modoShowNotifyAuthCallback(ConnectionBean connectionBean, String status) {
        answer(connectionBean, status);
    }

    public void modoPlayGameVideoCallback(ConnectionBean connectionBean, String resultCode) {
        answer(connectionBean, resultCode);
    }

    public void modoLoadGameVideoCallback(ConnectionBean connectionBean, String status) {
        answer(connectionBean, status);
    }

    /**
     * Arguments alternate key and value: an odd count fails on the last key, and a non-String key
     * fails its cast. LinkedHashMap keeps the order given, so
     * fields("status","1","agreeText","ok") becomes {"status":"1","agreeText":"ok"}.
     */
    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void answer(ConnectionBean connectionBean, Object data) {
        // Echoes the request's callbackId and action so JS can match the answer to its pending
        // call.
        send(connectionBean.callbackId, connectionBean.action, "data", data);
    }

    private void send(String callbackId, String action, String key, Object value) {
        // Answers that come before setExternalInterface are logged and lost, not queued.
        if (nativeAndroid == null) {
            ConsoleLogUtil.logE("no engine to answer " + action, TAG, 1);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("callbackId", callbackId);
        json.addProperty("action", action);
        // key is data for answers and error for failures; the value goes through Gson, so beans
        // and maps become JSON objects and a string becomes a JSON string.
        json.add(key, gson.toJsonTree(value));
        // The JSON is built now on the caller's thread, so only the finished text is handed to the
        // UI thread.
        final String message = json.toString();
        // answers may come from worker threads; the engine is called on the UI thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAndroid.callExternalInterface(NATIVE_TO_JS, message);
            }
        });
    }
}
