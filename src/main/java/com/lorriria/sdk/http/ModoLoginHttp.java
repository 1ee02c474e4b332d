/*
 * Wraps the SDK server's Retrofit endpoints behind one lazily created instance. Each public method
 * combines its arguments with shared values from ModoUtil (client id, app id, area, login token).
 * It then sends them as separate service arguments, as a bean, or as a hand-built JSON body, and
 * enqueues the call so the caller's Retrofit callback receives the result asynchronously. The
 * Retrofit instance and the ModoLoginService proxy are made on first use from
 * ModoUtil.getBaseUrl() and BaseHttp's client, then reused, so the base URL and header context are
 * fixed by whichever call comes first. Methods ending in RN mostly send a bean body, with the
 * login token passed separately.
 */
package com.lorriria.sdk.http;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.lorriria.driverlibrary.bean.AccountBean;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.AddRoleLoginBean;
import com.lorriria.sdk.bean.ConfigBean;
import com.lorriria.sdk.bean.DeviceBean;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GoogleOrderInitBean;
import com.lorriria.sdk.bean.GoogleOrderModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.GooglePlayBean;
import com.lorriria.sdk.bean.LoginAppIdBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderInitBean;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.RoleBean;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.bean.VersionBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.BASE64Encoder;
import com.lorriria.sdk.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModoLoginHttp {

    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static ModoLoginHttp mInstance;
    /**
     * 请求方式
     */
    public static final String mPlatform = "Android";

    /**
     * Built once, so a later change to ModoUtil's base URL does not affect calls made through this
     * instance.
     */
    private Retrofit mRetrofit;
    private ModoLoginService mModoLoginService;

    private ModoLoginHttp() {
    }

    public static ModoLoginHttp getInstance() {
        if (mInstance == null) {
            mInstance = new ModoLoginHttp();
        }
        return mInstance;
    }
    /**
     * The context only matters on the first call, where it goes to BaseHttp.getOkHttpClient and
     * becomes the context used for all request headers.
     */
    private Retrofit getRetrofit(Context context){
        if(mRetrofit==null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(ModoUtil.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseHttp.getOkHttpClient(context))
                    .build();
        }
        return mRetrofit;
    }

    /**
     * The proxy is cached, so every endpoint method below shares one Retrofit instance and one
     * OkHttp client configuration.
     */
    private ModoLoginService getService(Context context){
        if(mModoLoginService==null) {
            mModoLoginService = getRetrofit(context).create(ModoLoginService.class);
        }
        return mModoLoginService;
    }

    /**
     * 发送短信接口
     */
    public void sendSms(Context context, String phone, Callback<ModoBaseJson> callback) {
        // The app id comes from ModoUtil rather than from the caller, unlike queryConfig or auth.
        getService(context).sendSms(mPlatform, "v2.4.1", phone,ModoUtil.getAppid()).enqueue(callback);
    }

    /**
     * 手机登录接口
     */
    public void loginByPhone(Context context, String thirdUserId, String loginWay, String nationCode, String nickName, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        try {
            // URL-encodes the nickname before it is handed to Retrofit, so "A B" is sent as "A+B".
            // UTF-8 is a charset every Java platform must support, so the catch does not run in
            // practice.
            nickName= URLEncoder.encode(nickName,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getService(context).loginByPhone(mPlatform, "v2.4.1", thirdUserId, loginWay, nationCode, nickName, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 自定义账号注册接口
     */
    public void registerByAccount(Context context, String thirdUserId, String password, String nationCode, String accountId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // The password is turned into bytes in the platform default charset, and the result of
        // BASE64Encoder.encode on those bytes replaces it before sending.
        password= new BASE64Encoder().encode(password.getBytes());
        getService(context).registerByAccount(mPlatform, "v2.4.1", thirdUserId, password, nationCode, ModoUtil.getClid(), accountId).enqueue(callback);
    }

    /**
     * 自定义账号登录接口
     */
    public void loginByAccount(Context context, String thirdUserId, String password, String nationCode, String accountId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // Uses the same encoding as registerByAccount, so the server sees the password in the same
        // form for both registration and login.
        password= new BASE64Encoder().encode(password.getBytes());
        getService(context).loginByAccount(mPlatform, "v2.4.1", thirdUserId, password, nationCode, ModoUtil.getClid(), accountId).enqueue(callback);
    }

    /**
     * 匿名登录接口
     */
    public void anonymous(Context context, String userId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // The device id comes from ModoMainActivity.getDeviceId, not from ModoUtil.getDeviceId,
        // which BaseHttp puts in the header.
        String deviceId = ModoMainActivity.getDeviceId(context);//设备id
        getService(context).anonymous(mPlatform, "v2.4.1", userId, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    /**
     * 配置列表
     */
    public void queryConfig(Context context, String appId, Callback<ModoConfigBean> callback) {
        // Here appId goes before the version string, while most other endpoints take the platform
        // first and the version second.
        getService(context).queryConfig(mPlatform, appId, "v2.4.1",ModoUtil.getmArea(), ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 配置列表（RN）
     */
    public void queryConfigRN(Context context, String appId, Callback<ModoConfigBean> callback) {
        // Sends the same five values as queryConfig, wrapped in a ConfigBean request body instead
        // of separate arguments.
        ConfigBean configBean = new ConfigBean();
        configBean.setAppId(appId);
        configBean.setArea(ModoUtil.getmArea());
        configBean.setPlatform(mPlatform);
        configBean.setClid(ModoUtil.getClid());
        configBean.setVersion("v2.4.1");
        getService(context).queryConfigRN(configBean).enqueue(callback);
    }

    /**
     * 认证接口
     */
    public void auth(Context context, String appid, String deviceid, String data, Callback<ModoBaseJson> callback) {
        getService(context).auth(mPlatform, "v2.4.1", appid, deviceid, data).enqueue(callback);
    }

    /**
     * 微信登陆
     * */
    public void wxLogin(Context context, String userId, String appid, String access_token, String openid, String nickname, String headimgurl, Callback<ModoBaseJson<ModoUserinfo>> callback){
        getService(context).wxLogin(mPlatform, "v2.4.1", userId, appid, access_token, openid, nickname, headimgurl, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 调用fb登录
     * @param context
     * @param appId
     * @param nickName
     * @param accessToken
     * @param userId
     * @param callback
     */
    public void fbLogin(Context context, String appId, String nickName, String accessToken, String userId, Callback<ModoBaseJson<ModoUserinfo>> callback){
        // JSON body built by hand. Every value is a String, and org.json drops a key when put
        // receives a null value, so a null argument leaves that field out instead of sending null.
        JSONObject json = new JSONObject();
        try {
            json.put("userId",userId);
            json.put("appId",appId);
            json.put("clid", ModoUtil.getClid());
            json.put("nickName",nickName);
            json.put("platform",mPlatform);
            json.put("pkVersion","v2.4.1");
            json.put("accessToken",accessToken);
            json.put("phoneModel", CommonUtil.getPhoneModel());
            json.put("osVersion",CommonUtil.getSystemVersion());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as an application/json body in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        getService(context).fbLogin(body).enqueue(callback);

    }

    /**
     * Google登录
     * @param context
     * @param appId
     * @param idToken
     * @param email
     * @param userId
     * @param displayName
     * @param callback
     */
    public void googleLogin(Context context, String appId, String idToken, String email, String userId, String displayName, Callback<ModoBaseJson<ModoUserinfo>> callback){
        // Unlike the other login calls, appId goes first and the platform second.
        getService(context).googleLogin(appId, mPlatform, "v2.4.1", idToken, email,userId,displayName, ModoUtil.getClid()).enqueue(callback);
    }
    /*
     * 推送设备相关信息，包括推送channelid
     * */
    public void postDevice(Context context, String appId, String channelId, int channelType, String modeName, String osVersion, Callback<ModoBaseJson> callback) {
        getService(context).postDevice(appId, mPlatform, "v2.4.1", channelId, channelType, modeName, osVersion).enqueue(callback);
    }

    /*
     * 登录绑定设备相关信息
     * */
    public void postDeviceRN(Context context, String appId, String channelId, int channelType, String modeName, String osVersion, Callback<ModoBaseJson> callback) {
        // channelId is not stored in the DeviceBean. It is passed to the service as a separate
        // argument next to the bean.
        DeviceBean deviceBean = new DeviceBean(appId, mPlatform, "v2.4.1","v2.4.1",channelType,modeName,osVersion);
        getService(context).postDeviceRN(deviceBean,channelId).enqueue(callback);
    }


    /*
     * 上传角色Id和serverId
     * */
    public void addRole(Context context, String appId, String roleId, int serverId, String serverName, String oldServerId, Callback<ModoBaseJson> callback) {
        getService(context).addRole(appId, roleId, "v2.4.1", serverId, serverName, oldServerId, mPlatform).enqueue(callback);
    }

    /*
     * 上传角色Id和场景信息（RN）
     * */
    public void addRoleRN(Context context, String appId, String roleId, int CreateRole, String sceneId, String accountId, Callback<ModoBaseJson> callback) {
        // accountId travels outside the RoleBean as its own service argument, and the bean carries
        // the role and scene values.
        getService(context).addRoleRN(new RoleBean(appId,roleId, "v2.4.1",CreateRole,sceneId,mPlatform),accountId).enqueue(callback);
    }

    /*
     * 上传激活DeviceActive接口
     * */
    public void deviceActive(Context context,String appId, int deviceType,String channelId, Callback<ModoBaseJson> callback){
        getService(context).deviceActive(appId,mPlatform,"v2.4.1",deviceType,channelId).enqueue(callback);
    }

    public void deviceActiveRN(Context context,String appId, int deviceType,String token, Callback<ModoBaseJson> callback){
        Call<ModoBaseJson> call;
        // When Adjust has an attribution, the longer DeviceBean constructor adds it together with
        // the system language. Otherwise the shorter constructor leaves both out. Either way the
        // current ModoUtil token is passed separately.
        if (Adjust.getAttribution() != null) {
            call = getService(context).deviceActiveRN(new DeviceBean(appId,mPlatform,"v2.4.1","v2.4.1",deviceType,token,null, Adjust.getAttribution(), CommonUtil.getSysLanguage(context)),ModoUtil.getToken());
        } else {
            call = getService(context).deviceActiveRN(new DeviceBean(appId,mPlatform,"v2.4.1","v2.4.1",deviceType,token,null),ModoUtil.getToken());
        }
        call.enqueue(callback);
    }

    /*
     * Google支付初始化
     * */
    public void googleInit(Context context,String appId, Callback<ModoBaseJson<GoogleInitModel>> callback){
        // Only appId and the platform are sent, with no version or client id, unlike googleInitRN.
        getService(context).googleInit(appId,mPlatform).enqueue(callback);
    }

    /*
     * Google支付初始化service
     * */
    public void googleInitRN(Context context,String appId, Callback<ModoBaseJson<GoogleInitModel>> callback){
        // Fills the same ConfigBean fields as queryConfigRN, so both endpoints receive identical
        // area, client id and version values.
        ConfigBean configBean = new ConfigBean();
        configBean.setAppId(appId);
        configBean.setArea(ModoUtil.getmArea());
        configBean.setPlatform(mPlatform);
        configBean.setClid(ModoUtil.getClid());
        configBean.setVersion("v2.4.1");
        getService(context).googleInitRN(configBean).enqueue(callback);
    }

    /*
     * Google支付完成
     * */
    public void googlePay(Context context,String appId,String token,String orderJson, Callback<GooglePayModel> callback){
        // orderJson is sent as-is as the JSON body, so the caller must pass text that is already
        // JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), orderJson);
        getService(context).googlePaySuccess(appId,token, body).enqueue(callback);
    }

    public void googlePayRN(Context context,String appId,String purchaseData, String purchaseSignature, Callback<GooglePayModel> callback){
        // The purchase data and signature go into a GooglePlayBean with appId and the version
        // string, and the current ModoUtil token is passed separately.
        getService(context).googlePaySuccessRN(new GooglePlayBean(purchaseData,purchaseSignature,appId,"v2.4.1"),ModoUtil.getToken()).enqueue(callback);
    }

    /*
     * 支付完成上报
     * */
    public void paySuccess(Context context,String purchaseData, Callback<GooglePayModel> callback){
        // purchaseData becomes the whole JSON body unchanged, with no app id or token added, so
        // the caller must supply complete JSON text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), purchaseData);
        getService(context).paySuccess(body).enqueue(callback);
    }

    /*
     * （支付）订单初始化
     * */
    public void orderInit(Context context,String appId,String token,String orderNo,String productId,String userId, Long amount, String describe,String channel,String currency,String token_android,String productDesc,int productType,String extraData, Long timestamp, String ip, String serverId, String serverName, String store, String roleId, String sign, Callback<OrderInitModel> callback){
        // Every argument is forwarded unchanged and in the same order. The context is only used to
        // obtain the service.
        getService(context).orderInit(
                appId,
                token,
                orderNo,
                productId,
                userId,
                amount,
                describe,
                channel,
                currency,
                token_android,
                productDesc,
                productType,
                extraData,
                timestamp,
                ip,
                serverId,
                serverName,
                store,
                roleId,
                sign)
                .enqueue(callback);
    }

    /*
     * （支付）订单初始化RN
     * */
    public void orderInitRN(Context context,String appId,String token,String orderNo,String productId,String userId, String transactionId, String channel, String describe,String amount,String loginToken,String currency,int productType,String extra, Long timestamp, String ip, String gameAccountId, String serverId, String serverName, String roleId, String sign, Callback<OrderInitModel> callback){
        // Every argument except loginToken goes into the OrderInitBean. loginToken is passed to
        // the service on its own.
        getService(context).orderInitRN(
                new OrderInitBean(appId,token,orderNo,productId,userId,transactionId,channel,describe,amount,currency,productType,extra,timestamp,ip,gameAccountId,serverId,serverName,roleId,sign),loginToken)
                .enqueue(callback);
    }


    /*
     * （支付）订单初始化
     * */
    public void googleOrderInit(Context context,String appId,String productId,String orderId, Callback<GoogleOrderModel> callback){
        // Sends only appId, productId and orderId, with no token or version.
        getService(context).googleOrderInit(appId,productId,orderId).enqueue(callback);
    }

    /*
     * （支付）订单初始化RN
     * */
    public void googleOrderInitRN(Context context,String appId,String token,String productId, Callback<GoogleOrderModel> callback){
        // The caller supplies the token here instead of reading it from ModoUtil.
        getService(context).googleOrderInitRN(new GoogleOrderInitBean(productId,"v2.4.1"),token).enqueue(callback);
    }

    /*
     * token验证类
     * */
    public void tokenCheck(Context context, String token, Integer type, Callback<TokenCheckModel> callback){
        // App id and client id come from ModoUtil. type may be null because it is a boxed Integer.
        getService(context).tokenCheck(token,ModoUtil.getAppid(),ModoUtil.getClid(), "v2.4.1", type).enqueue(callback);
    }

    public void tokenCheckRN(Context context, String token, Integer type, Callback<TokenCheckModel> callback){
        // Same values as tokenCheck plus the platform, sent to the RN endpoint.
        getService(context).tokenCheckRN(token,mPlatform,ModoUtil.getAppid(),ModoUtil.getClid(), "v2.4.1", type).enqueue(callback);
    }
    public void fbBind(Context context,String accessToken ,String userId, Callback<ModoBaseJson> callback){
        // Reads the current ModoUtil token and app id when called, so this must run after a login
        // has stored them. The Facebook user id is sent under the key facebookUserId.
        JSONObject json = new JSONObject();
        try {
            json.put("facebookUserId",userId);
            json.put("appId",ModoUtil.getAppid());
            json.put("token",ModoUtil.getToken());
            json.put("accessToken",accessToken);
            json.put("phoneModel", CommonUtil.getPhoneModel());
            json.put("osVersion",CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        getService(context).fbBind(body).enqueue(callback);
    }
    public void recordFbBind(Context context, String thirdAppId, String userId, String result, int type, Callback<ModoBaseJson> callback){
        // The platform is the literal lowercase value here, not mPlatform. thirdPlatform is fixed
        // to Facebook, and userId is sent as thirdOpenId.
        JSONObject json = new JSONObject();
        try {
            json.put("token",ModoUtil.getToken());
            json.put("appId",ModoUtil.getAppid());
            json.put("thirdAppId",thirdAppId);
            json.put("thirdOpenId",userId);
            json.put("result",result);
            json.put("platform","android");
            json.put("thirdPlatform","Facebook");
            json.put("recordType",type);
            json.put("phoneModel", CommonUtil.getPhoneModel());
            json.put("osVersion",CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        getService(context).recordFbBind(body).enqueue(callback);
    }
    public void queryFbBind(Context context, Callback<ModoBaseJson> callback){
        // Sends only the stored app id and token as a JSON body.
        JSONObject json = new JSONObject();
        try {
            json.put("appId",ModoUtil.getAppid());
            json.put("token",ModoUtil.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        getService(context).querryFbBind(body).enqueue(callback);
    }
    public void queryFbBindRN(Context context, Callback<ModoBaseJson> callback){
        // The RN variant sends just the stored token, with no body fields.
        getService(context).querryFbBindRN(ModoUtil.getToken()).enqueue(callback);
    }
    /*
     * 换取游戏账号
     * */
    public void getAccount(Context context, Callback<ModoBaseJson> callback){
        // AccountBean is built with no arguments, so the stored token is the only value this call
        // supplies.
        getService(context).getAccount(new AccountBean(),ModoUtil.getToken()).enqueue(callback);
    }
    public void addRoleLogin(Context context, String appId, String serverId, String serverName, String roleId, String roleName, String level, Callback<ModoBaseJson> callback){
        // Role data goes into the bean, and the stored token is passed separately.
        getService(context).addRoleLogin(new AddRoleLoginBean(appId,serverId,serverName,roleId,roleName,level),ModoUtil.getToken()).enqueue(callback);
    }

    /*
     * app端token验证类
     * */
    public void loginByAppId(Context context, String appId, String userId, long timeStamp, String sign, String timeZone, String platform, Callback<TokenCheckModel> callback){
        LoginAppIdBean loginAppIdBean = new LoginAppIdBean(appId,userId,timeStamp,sign,timeZone);
        // Building the Call first lets its request be logged before it is sent. Calling request()
        // creates the OkHttp request but does not send it.
        Call<TokenCheckModel> tokenCheckModelCall = getService(context).loginByAppId(loginAppIdBean,platform);
        Log.d("TAG", "loginByAppId: "+tokenCheckModelCall.request().body());
        tokenCheckModelCall.enqueue(callback);
    }

    /**
     * 上传日志至后台
     */
    public void uploadClientLog(Context context,String text, Callback<ModoBaseJson> callback) {
        // The text is handed to the service as given, with no encoding or added fields.
        getService(context).uploadClientLog(text).enqueue(callback);
    }

    /**
     * 上传Logcat日志至后台
     */
    public void uploadLogcat(Context context, String text, Callback<ModoBaseJson> callback) {
        // Same as uploadClientLog, but sent to the logcat endpoint.
        getService(context).uploadLogcat(text).enqueue(callback);
    }


    /**
     * 查询消息开关
     */
    public void queryMessageSwitch(Context context, String appId, Callback<ModoBaseJson> callback) {
        // The VersionBean is built from appId alone.
        VersionBean versionBean = new VersionBean(appId);
        getService(context).queryMessageSwitch(versionBean).enqueue(callback);
    }
}
