/*
 * Shared constants for the SDK: login-type strings passed from the RN pages, integer message codes
 * for window, login and auth results, server base URLs for release and test, SharedPreferences
 * keys, and English user-facing messages. ModoUtil chooses among the URLs, and SmsCommon compares
 * NET_SUCCESS_CODE with the HTTP status.
 */
package com.lorriria.sdk.contents;

public class ModoContents {

    /**
     * 匿名登录的用户id
     */
    public static final String ANONYMOUS_USER = "anonymous_user";

    /**
     * modo 登录，RN 页面传递的登录方式
     */
    public static final String LOGIN_TYPE_MODO = "modo";

    /**
     * 微信 登录，RN 页面传递的登录方式
     */
    public static final String LOGIN_TYPE_WX = "wx";

    /**
     * facebook 登录，RN 页面传递的登录方式
     */
    public static final String LOGIN_TYPE_FB = "fb";

    /**
     * google 登录，RN 页面传递的登录方式
     */
    public static final String LOGIN_TYPE_GG = "gg";


    /**
     * 关闭窗口
     */
    public static final int CLOSE_WINDOW = 100001;

    /**
     * 显示消息
     */
    public static final int SHOW_MSG = 100002;

    /**
     * 实名认证状态
     */
    public static final int NAME_AUTH_HAS = 1;
    /**
     * Pairs with NAME_AUTH_HAS: 0 means not verified and 1 means verified.
     */
    public static final int NAME_AUTH_NONE = 0;


    /**
     * 认证结果
     */
    public static final int AUTH_SUCCESS = 100004;
    /**
     * AUTH_SUCCESS and AUTH_FAIL use the same 1000xx range as the other message codes, and each
     * value stays unique among them.
     */
    public static final int AUTH_FAIL = 100005;

    /**
     * 网络请求成功
     */
    public static final int NET_SUCCESS_CODE = 200;

    /**
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 100003;

    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = 100006;

    /**
     * 微信登录成功
     */
    public static final int WX_LOGIN_SUCCESS = 100009;

    /**
     * 微信登录失败
     */
    public static final int WX_LOGIN_FAILURE = 100010;

    /**
     * Standby pack server. ModoUtil.getBasePackUrl returns it only when debug is off and the
     * standby flag has been toggled on.
     */
    public static final String BASE_PACK_URL_2 = "https://pack-api-standby.example/";
    /**
     * Default pack server, used when debug is off and the standby flag is off.
     */
    public static final String BASE_PACK_URL = "https://pack-api.example/";
    /**
     * The only non-final URL, so it can be reassigned at run time. getBaseUrl reads it on each
     * call when debug is off.
     */
    public static String BASE_URL = "https://sdk-api.example/";

    /**
     * Test servers, returned by ModoUtil's URL getters only when isDebug is set.
     */
    public static final String TEXT_BASE_PACK_URL = "https://test-pack.example/center-v0.0.2/www/index.php/";
    public static final String TEXT_BASE_URL = "https://test-sdk.example/";

    /**
     * 语言sp保存 key
     */
    public static final String LANGUAGE_CACHE = "LANGUAGE_CACHE";

    /**
     * 游戏id
     */
    public static final String GAMEID_CACHE = "GAMEID_CACHE";

    /**
     * 地区缓存 key
     */
    public static final String AREA_CACHE = "AREA_CACHE";

    /**
     * google 无法支付提示
     */
    public static final String GOOGLE_PAY_FAIL = "Backstage consume failed, please contact customer service";

    /**
     * 类型（googleplay modo）
     */
    public static final String TYPE_CACHE = "TYPE_CACHE";

    /**
     * facebook messgenger 支付
     */
    public static final String FACEBOOK_MESSENGER = "Please Install Facebook or Messenger";

    public static final String GOOGLE_MSG = "Please install Google Play or any browse";

    /**
     * 视频播放中提示
     */
    public static final String VIDEO_LOADING = "Video loading, please try again later";

    /**
     * 网络请求错误
     */
    public static final String NET_ERROR = "Server error, please contact customer servic";

    /**
     * 关联第三方服务，已经被关联
     */
    public static final String BIND_ACCOUNT_INVALID = "Account ID has been occupied";

    /**
     * 关联第三方服务，账号不匹配
     */
    public static final String BIND_ACCOUNT_MATCH = "Account mismatch";

    /**
     * 关联第三方服务，账号未绑定
     */
    public static final String BIND_ACCOUNT_NOT_YET = "Unbound Third Party Platform";

    /**
     * modo 登录失败
     */
    public static final String MODO_LOGIN_FAIL = "ERROR Incorrect username or password";

    /**
     * Text asking the user to grant the floating-window permission.
     */
    public static final String PERMISSION_ALERT = "Unauthorized,please go and set the right to open the suspension window";

}
