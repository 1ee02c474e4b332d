/*
 * Global static SDK state and helpers. init records the context, app id and area, then asks
 * ModoInitPresenter for the remote config. Its success callback copies display flags, update info,
 * login types, anti-addiction data and agreement URLs into static fields that the getters read;
 * its failure callback only clears isInitSuccess. Until a success arrives, the config-driven flags
 * read false. Other helpers load the saved user, check Facebook binding over HTTP, choose server
 * base URLs and produce a persistent device id.
 */
package com.lorriria.sdk.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.bean.AntiAddictionBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.callback.QueryBindCallback;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.presenter.ModoInitPresenter;
import com.lorriria.sdk.util.CommonUtil;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.widget.WindowUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModoUtil {

    /**
     * Public, and also replaced by init's success callback; getAntiList returns this same list
     * reference.
     */
    public static List<AntiAddictionBean> antiList;
    private static final String TAG = ModoUtil.class.getSimpleName();
    /**
     * Context passed to init, kept in a static field until the next init replaces it.
     */
    private static Context mContext;
    private static Integer mArea;
    private static String mAppid;

    public static String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public static void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        ModoUtil.privacyPolicyUrl = privacyPolicyUrl;
    }

    public static String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public static void setUserAgreementUrl(String userAgreementUrl) {
        ModoUtil.userAgreementUrl = userAgreementUrl;
    }

    private static String privacyPolicyUrl; // 隐私协议地址

    private static String userAgreementUrl; // 用户协议地址



    /**
     * 用于记录 android 的login 登录返回数据，用来传递给H5
     */
    private static String mGameInfo = "";

    public static String getmGameInfo() {
        return mGameInfo;
    }

    public static void setmGameInfo(String gameInfo) {
        mGameInfo = gameInfo;
    }

    /**
     * RN 当前 的语言信息
     */
    private static String sdkLanguage = "";

    public static String getSdkLanguage() {
        return sdkLanguage;
    }

    public static void setSdkLanguage(String language) {
        sdkLanguage = language;
    }



    /**
     * Starts false, so the primary pack server is used first.
     */
    private static boolean useStandbyBaseUrl = false;
    /**
     * Flips the flag rather than setting it: the first call switches getBasePackUrl to the standby
     * server, and a second call switches back.
     */
    public static void setUseStandbyBaseUrl() {
        useStandbyBaseUrl = !useStandbyBaseUrl;
    }

    private static boolean isLookUpdate;
    public static boolean isIsLookUpdate() {
        return isLookUpdate;
    }

    public static void setIsLookUpdate(boolean isLookUpdate) {
        ModoUtil.isLookUpdate = isLookUpdate;
    }

    private static String googleVersion = "";

    public static String getGoogleVersion() {
        return googleVersion;
    }

    public static void setGoogleVersion(String googleVersion) {
        ModoUtil.googleVersion = googleVersion;
    }

    // 用户协议地址
    private static String userInitAgreementUrl;

    public static String getUserInitAgreementUrl() {
        return userInitAgreementUrl;
    }

    public static void setUserInitAgreementUrl(String userInitAgreementUrl) {
        ModoUtil.userInitAgreementUrl = userInitAgreementUrl;
    }

    public static String getApkUrl() {
        return apkUrl;
    }

    public static String getVersionInfo() {
        return versionInfo;
    }

    public static String getVersionNum() {
        return versionNum;
    }

    /**
     * isForceUpdate is derived from the config language and isWeakUpdate from its region. A value
     * of "en" gives true, while "cn", empty or null gives false.
     */
    public static boolean isForceUpdate() {
        return isForceUpdate;
    }

    public static boolean isWeakUpdate() {
        return isWeakUpdate;
    }

    // apk下载地址
    private static String apkUrl;
    // 版本更新信息
    private static String versionInfo;
    // 版本号
    private static String versionNum;
    // 版本是否强制更新
    private static boolean isForceUpdate;
    // 版本是否弱更新
    private static boolean isWeakUpdate;
    // 初始化是否成功
    private static boolean isInitSuccess;
    // modo 官网
    private static String officialUrl;

    public static String getOfficialUrl() {
        return officialUrl;
    }

    public static void setOfficialUrl(String officialUrl) {
        ModoUtil.officialUrl = officialUrl;
    }

    public static String getGameVersion() {
        return gameVersion;
    }

    private static String gameVersion;

    public static void setTrackPage(String trackPage) {
        ModoUtil.mTrackPage = trackPage;
    }

    private static String mTrackPage;



    /**
     * 预留字段
     */
    private static String mSession0;
    // 是否显示用户中心
    private static boolean mIsShowUser;
    // 是否显示官方应用
    private static boolean mIsShowApp;
    // 是否显示客服
    private static boolean mIsShowCustomer;
    // 是否允许使用Google支付
    private static boolean isAllowPay;
    // 是否需要实名认证
    private static boolean mIsNeedNameAuth;

    private static List<String> mSkuList;

    private static String base64EncodedPublicKey;

    private static String rnLang;

    private static WindowUtil windowUtil;

    private static String token;
    /**
     * Defaults to 1 until setClid changes it.
     */
    private static int clid = 1;

    public static int mActvities;

    /**
     * Stays false within this class, so the URL getters return release servers.
     */
    private static boolean isDebug = false;

    /**
     * Set by init's success callback only when the config field is exactly "1".
     */
    public static boolean isAntiAddiction = false;

    /**
     * Reads the private "config" preferences file directly rather than through SPUtil, and returns
     * an empty string when no token is stored.
     */
    public static String getDevice_token(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sharedPrefs.getString("device_token", "");
    }

    /**
     * init forwards the presenter's result to one of these, but only if a callback was given.
     */
    public interface ModoInitCallback {
        void success(String message);
        void failed(String message);
    }

    /**
     * 保存当前登录用户信息 外部调用登录之后会保存到当前用户里面
     */
    public static final String LOCAL_USER = "local_user";

    /**
     * The fields are set before the config request starts, so getAppid and getmArea return the new
     * values even while the request is pending or after it fails. Each call builds a new presenter
     * and replaces the previous one.
     */
    public static void init(Context context, String appId, Integer area, ModoInitCallback initCallback) {
        LogUtil.i(TAG, "版本号：v2.4.1");
        mContext = context;
        mAppid = appId;
        mArea = area;

        // 请求配置
        mModoInitPresenter = new ModoInitPresenter(context, new ModoInitPresenter.ModoConfigCallback() {
            @Override
            public void success(ModoConfigBean modoConfigBean) {
                isInitSuccess = true;
                // Each flag is true only for the exact string "1"; null, "0" or "true" all give
                // false.
                mIsShowApp = "1".equals(modoConfigBean.getIsShowApp());
                mIsShowCustomer = "1".equals(modoConfigBean.getIsShowCustomer());
                mIsNeedNameAuth = "1".equals(modoConfigBean.getIsNeedNameAuth());
                mIsShowUser = "1".equals(modoConfigBean.getIsShowUser());
                // Kept as raw JSON text and parsed again on each getLoginType call.
                loginType = modoConfigBean.getLoginType();

                apkUrl = modoConfigBean.getApkUrl();
                versionInfo = modoConfigBean.getVersionInfo();
                versionNum = modoConfigBean.getVersionNum();

                // 非空 且 不为 cn
                isForceUpdate =
                        !TextUtils.isEmpty(modoConfigBean.getLanguage())
                        &&
                        !"cn".equals(modoConfigBean.getLanguage());

                // 非空 且 不为 cn
                isWeakUpdate =
                        !TextUtils.isEmpty(modoConfigBean.getRegion())
                        &&
                        !"cn".equals(modoConfigBean.getRegion());

                // Overwrites any value set earlier through setGoogleVersion.
                googleVersion = modoConfigBean.getLatestVersion();
                isAntiAddiction = "1".equals(modoConfigBean.getIsAntiAddiction());
                antiList = modoConfigBean.getAntiList();
                privacyPolicyUrl = modoConfigBean.getPrivacyPolicyUrl();
                userAgreementUrl = modoConfigBean.getUserAgreementUrl();
                if (initCallback != null) {
                    initCallback.success("modo SDK init success");
                }
            }

            @Override
            public void failed(String message) {
                // Only this flag is reset; values copied by an earlier successful init stay in
                // place.
                isInitSuccess = false;
                if (initCallback != null) {
                    initCallback.failed("modo SDK init failed:" + message);
                }
            }
        });
        mModoInitPresenter.queryConfi(appId);
    }

    private static ModoInitPresenter mModoInitPresenter;

    /**
     * Returns null when no user is saved or the "isSwitchAccount" preference is "1". Otherwise it
     * returns the saved JSON parsed into a ModoUserinfo.
     */
    public static ModoUserinfo loginUser(Context context) {
        String userStr = SPUtil.getInstance(context).getString(LOCAL_USER);
        String isSwitchAccount = SPUtil.getInstance(context).getString("isSwitchAccount");
        ModoUserinfo modoUserinfo = JSON.parseObject(userStr, ModoUserinfo.class);
        if (TextUtils.isEmpty(userStr) || isSwitchAccount.equals("1")) {
            return null;
        } else {
            return modoUserinfo;
        }
    }

    public static void setAppId(String appId) {
        mAppid = appId;
    }

    public static String getAppid() {
        return mAppid;
    }

    public static final int WINDOW_PERMISON_RESULT_CODE = 21;

    private static String customerUrl = "https://customer-service.example";

    /**
     * Builds the page address as customerUrl plus "?data=" plus data, with no further encoding, so
     * callers pass an already URL-encoded value, as CustomerCommon does. Nothing opens when
     * customerUrl is empty.
     */
    public static void showConversation(Context context, String data) {
        if (!TextUtils.isEmpty(customerUrl)) {
            ModoConversationWebviewActivity.open(context, customerUrl + "?data=" + data);
        }
    }

    public static boolean isShowCustomer() {
        return mIsShowCustomer;
    }


    /**
     * 是否绑定 Facebook
     */
    public static void queryBind(Context context, final QueryBindCallback queryBindCallback) {
        // Reports true only when the body and its data are present and the data's text contains
        // "FACEBOOK". Every other path, including a network failure, reports false, and a null
        // callback is skipped.
        ModoLoginHttp.getInstance().queryFbBindRN(context, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // A null body (a non-success status) reports false, as a network failure does.
                ModoBaseJson body = response.body();
                if (body != null) {
                    if (body.getData() != null) {
                        // The match on the data's toString is case-sensitive, so "facebook" in
                        // lower case reports false.
                        if (body.getData().toString().contains("FACEBOOK")) {
                            if(queryBindCallback!=null) {
                                queryBindCallback.isBing(true);
                            }
                        }else {
                            if(queryBindCallback!=null) {
                                queryBindCallback.isBing(false);
                            }
                        }
                    }else {
                        if (queryBindCallback != null) {
                            queryBindCallback.isBing(false);
                        }
                    }
                } else if (queryBindCallback != null) {
                    queryBindCallback.isBing(false);
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (queryBindCallback != null) {
                    queryBindCallback.isBing(false);
                }
            }
        });
    }

    public static boolean isIsInitSuccess() {
        return isInitSuccess;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ModoUtil.token = token;
    }

    public static int getClid() {
        return clid;
    }

    public static void setClid(int clid) {
        ModoUtil.clid = clid;
    }

    public static Integer getmArea() {
        return mArea;
    }

    private static String loginType;

    /**
     * Returns null when no login types were configured. Otherwise the text must be a JSON integer
     * array; for example, "[1,3]" becomes {1, 3}. A new array is parsed on every call.
     */
    public static int[] getLoginType() {
        if (TextUtils.isEmpty(loginType)) {
        } else {
            int[] array = new Gson().fromJson(loginType, int[].class);
            LogUtil.i("TAG", "sd");
            return array;
        }
        return null;
    }

    public static String getBaseUrl() {
        if (isDebug) {
            return ModoContents.TEXT_BASE_URL;
        } else {
            return ModoContents.BASE_URL;
        }
    }

    /**
     * isDebug takes precedence over the standby flag: in debug the test pack server is returned
     * whatever useStandbyBaseUrl holds.
     */
    public static String getBasePackUrl() {
        if (isDebug) {
            //老版本的测试 包
            return ModoContents.TEXT_BASE_PACK_URL;
        } else {

            if(useStandbyBaseUrl){
                return ModoContents.BASE_PACK_URL_2;
            }else{
                return ModoContents.BASE_PACK_URL;
            }
        }
    }

    public static List<AntiAddictionBean> getAntiList() {
        return antiList;
    }

    /**
     * Prefers the id cached under "deviceId". If there is none, it takes CommonUtil.getDeviceId.
     * If that is empty or made only of zeros and dashes (for example "0000-0000", which strips to
     * ""), it uses CommonUtil.getMyUUID instead.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SPUtil.getInstance(context).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId.replace("0", "").replace("-", ""))) {
                deviceId = CommonUtil.getMyUUID();
            }
        }
        // The id is written back on every call, even when it came from the cache, so later calls
        // return the same id.
        SPUtil.getInstance(context).putString("deviceId", deviceId);
        return deviceId;
    }

}
