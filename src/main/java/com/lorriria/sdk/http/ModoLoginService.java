/*
 * Declares the SDK server's endpoints for Retrofit, all as POST to paths relative to the base URL.
 * Each method returns an unstarted Call that the caller must enqueue or execute. Three kinds of
 * request sit side by side. @FormUrlEncoded methods send form fields. Most "rn" methods send a
 * JSON bean with some values in headers. A few take a raw RequestBody whose content and type the
 * caller builds. Retrofit omits null @Field and @Header values, while primitive int fields are
 * always sent.
 */
package com.lorriria.sdk.http;

import com.lorriria.driverlibrary.bean.AccountBean;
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

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The SDK server's API, one method per ModoLoginHttp call.
 */
public interface ModoLoginService {

    /**
     * A raw ModoBaseJson leaves data untyped; only code and msg are usable.
     */
    @FormUrlEncoded
    @POST("sms/send")
    Call<ModoBaseJson> sendSms(@Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("phone") String phone, @Field("appId") String appId);

    /**
     * The phone number goes in thirdUserId, and clid is a primitive that is always sent.
     */
    @FormUrlEncoded
    @POST("login/phone")
    Call<ModoBaseJson<ModoUserinfo>> loginByPhone(@Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("thirdUserId") String thirdUserId, @Field("loginWay") String loginWay, @Field("nationCode") String nationCode, @Field("nickName") String nickName, @Field("clid") int clid);

    /**
     * Takes the same fields as loginByAccount and differs only in path, which is why the register
     * screen can swap one call for the other.
     */
    @FormUrlEncoded
    @POST("account/register")
    Call<ModoBaseJson<ModoUserinfo>> registerByAccount(@Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("thirdUserId") String thirdUserId, @Field("password") String password, @Field("nationCode") String nationCode, @Field("clid") int clid, @Field("accountId") String accountId);

    @FormUrlEncoded
    @POST("login/account")
    Call<ModoBaseJson<ModoUserinfo>> loginByAccount(@Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("thirdUserId") String thirdUserId, @Field("password") String password, @Field("nationCode") String nationCode, @Field("clid") int clid, @Field("accountId") String accountId);

    /**
     * The guest login sends the device id, and the answer's userName and password fill only for a
     * new guest.
     */
    @FormUrlEncoded
    @POST("login/anonymous")
    Call<ModoBaseJson<ModoUserinfo>> anonymous(@Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("userId") String userId, @Field("clid") int clid, @Field("deviceId") String deviceId);

    /**
     * area is a boxed Integer, so passing null leaves it out of the form.
     */
    @FormUrlEncoded
    @POST("config")
    Call<ModoConfigBean> queryConfig(@Field("platform") String platform, @Field("appId") String appId, @Field("pkVersion") String pkVersion, @Field("area") Integer area, @Field("clid") int clid);

    /**
     * The JSON variant of the config query, answering with the same ModoConfigBean.
     */
    @POST("config/rn")
    Call<ModoConfigBean> queryConfigRN(@Body ConfigBean configBean);

    /**
     * data is one opaque string field; any structure inside it is the caller's concern.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<ModoBaseJson> auth(@Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("appId") String appId, @Field("deviceId") String deviceId, @Field("data") String data);

    /**
     * The WeChat login sends its token and openid with profile fields. The parameter is named
     * accessToken in Java but sent as "access_token".
     */
    @FormUrlEncoded
    @POST("login/wx")
    Call<ModoBaseJson<ModoUserinfo>> wxLogin(@Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("userId") String userId, @Field("appId") String appId, @Field("access_token") String accessToken, @Field("openid") String openid, @Field("nickname") String nickname, @Field("headimgurl") String headimgurl, @Field("clid") int clid);

    /**
     * The caller builds the whole body and its media type.
     */
    @POST("login/fb")
    Call<ModoBaseJson<ModoUserinfo>> fbLogin(@Body RequestBody body);

    /**
     * The Google login sends the id token alongside the account's email, id and display name.
     */
    @FormUrlEncoded
    @POST("login/google")
    Call<ModoBaseJson<ModoUserinfo>> googleLogin(@Field("appId") String appId, @Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("idToken") String idToken, @Field("email") String email, @Field("userId") String userId, @Field("displayName") String displayName, @Field("clid") int clid);

    /**
     * channelType is a primitive and always sent; modeName carries the device model text.
     */
    @FormUrlEncoded
    @POST("device")
    Call<ModoBaseJson> postDevice(@Field("appId") String appId, @Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("channelId") String channelId, @Field("channelType") int channelType, @Field("modeName") String modeName, @Field("osVersion") String osVersion);

    /**
     * The JSON variant of device; the channel id moves from a field to a header.
     */
    @POST("device/rn")
    Call<ModoBaseJson> postDeviceRN(@Body DeviceBean deviceBean, @Header("channelId") String channelId);

    /**
     * serverId is an int here but a string in other calls, so callers convert it before this call.
     */
    @FormUrlEncoded
    @POST("role")
    Call<ModoBaseJson> addRole(@Field("appId") String appId, @Field("roleId") String roleId, @Field("pkVersion") String pkVersion, @Field("serverId") int serverId, @Field("serverName") String serverName, @Field("oldServerId") String oldServerId, @Field("platform") String platform);

    /**
     * The account id travels as a header next to the JSON role.
     */
    @POST("role/rn")
    Call<ModoBaseJson> addRoleRN(@Body RoleBean roleBean, @Header("accountId") String accountId);

    /**
     * deviceType is a primitive int and always sent.
     */
    @FormUrlEncoded
    @POST("device/active")
    Call<ModoBaseJson> deviceActive(@Field("appId") String appId, @Field("platform") String platform, @Field("pkVersion") String pkVersion, @Field("deviceType") int deviceType, @Field("channelId") String channelId);

    /**
     * The token header is dropped when null.
     */
    @POST("device/active/rn")
    Call<ModoBaseJson> deviceActiveRN(@Body DeviceBean deviceBean, @Header("token") String token);

    /**
     * Sends only the app id and platform.
     */
    @FormUrlEncoded
    @POST("pay/google/init")
    Call<ModoBaseJson<GoogleInitModel>> googleInit(@Field("appId") String appId, @Field("platform") String platform);

    /**
     * The same answer type as googleInit, from a ConfigBean body.
     */
    @POST("pay/google/init/rn")
    Call<ModoBaseJson<GoogleInitModel>> googleInitRN(@Body ConfigBean configBean);

    /**
     * app id and token go as headers, and the purchase goes as a caller-built raw body. The answer
     * is not wrapped in ModoBaseJson.
     */
    @POST("pay/google/success")
    Call<GooglePayModel> googlePaySuccess(@Header("appId") String appId, @Header("token") String token, @Body RequestBody body);

    /**
     * The JSON variant with a GooglePlayBean body and only the token header.
     */
    @POST("pay/google/success/rn")
    Call<GooglePayModel> googlePaySuccessRN(@Body GooglePlayBean googlePlayBean, @Header("token") String token);

    /**
     * The raw body is the only input, so all data must be inside it.
     */
    @POST("pay/success")
    Call<GooglePayModel> paySuccess(@Body RequestBody body);

    /**
     * Twenty form fields. amount and timestamp are boxed Longs and are left out when null, and
     * productType is always sent.
     */
    @FormUrlEncoded
    @POST("pay/order/init")
    Call<OrderInitModel> orderInit(@Field("appId") String appId, @Field("token") String token, @Field("orderNo") String orderNo, @Field("productId") String productId, @Field("userId") String userId, @Field("amount") Long amount, @Field("describe") String describe, @Field("channel") String channel, @Field("currency") String currency, @Field("token_android") String tokenAndroid, @Field("productDesc") String productDesc, @Field("productType") int productType, @Field("extraData") String extraData, @Field("timestamp") Long timestamp, @Field("ip") String ip, @Field("serverId") String serverId, @Field("serverName") String serverName, @Field("store") String store, @Field("roleId") String roleId, @Field("sign") String sign);

    /**
     * The JSON variant, using the positional OrderInitBean and the login token as a header.
     */
    @POST("pay/order/init/rn")
    Call<OrderInitModel> orderInitRN(@Body OrderInitBean orderInitBean, @Header("token") String loginToken);

    /**
     * Three form fields.
     */
    @FormUrlEncoded
    @POST("pay/google/order")
    Call<GoogleOrderModel> googleOrderInit(@Field("appId") String appId, @Field("productId") String productId, @Field("orderId") String orderId);

    /**
     * The JSON variant with the token header.
     */
    @POST("pay/google/order/rn")
    Call<GoogleOrderModel> googleOrderInitRN(@Body GoogleOrderInitBean googleOrderInitBean, @Header("token") String token);

    /**
     * type is a boxed Integer and is omitted when null.
     */
    @FormUrlEncoded
    @POST("token/check")
    Call<TokenCheckModel> tokenCheck(@Field("token") String token, @Field("appId") String appId, @Field("clid") int clid, @Field("pkVersion") String pkVersion, @Field("type") Integer type);

    /**
     * Unlike most "rn" calls this one is still form-encoded, and it adds platform.
     */
    @FormUrlEncoded
    @POST("token/check/rn")
    Call<TokenCheckModel> tokenCheckRN(@Field("token") String token, @Field("platform") String platform, @Field("appId") String appId, @Field("clid") int clid, @Field("pkVersion") String pkVersion, @Field("type") Integer type);

    /**
     * This and the next two take a caller-built raw body.
     */
    @POST("fb/bind")
    Call<ModoBaseJson> fbBind(@Body RequestBody body);

    /**
     * Used for every bind outcome, whether success, refusal or error.
     */
    @POST("fb/bind/record")
    Call<ModoBaseJson> recordFbBind(@Body RequestBody body);

    /**
     * The bind query over a raw body.
     */
    @POST("fb/bind/query")
    Call<ModoBaseJson> querryFbBind(@Body RequestBody body);

    /**
     * A form variant that sends only the token.
     */
    @FormUrlEncoded
    @POST("fb/bind/query/rn")
    Call<ModoBaseJson> querryFbBindRN(@Field("token") String token);

    /**
     * Sends an AccountBean JSON body with the token header.
     */
    @POST("account/game")
    Call<ModoBaseJson> getAccount(@Body AccountBean accountBean, @Header("token") String token);

    /**
     * Sends an AddRoleLoginBean body; the token rides in a header.
     */
    @POST("role/login")
    Call<ModoBaseJson> addRoleLogin(@Body AddRoleLoginBean addRoleLoginBean, @Header("token") String token);

    /**
     * The platform goes as a header, and the answer is the unwrapped TokenCheckModel.
     */
    @POST("login/appid")
    Call<TokenCheckModel> loginByAppId(@Body LoginAppIdBean loginAppIdBean, @Header("platform") String platform);

    /**
     * This and uploadLogcat each send one text field and differ only in path.
     */
    @FormUrlEncoded
    @POST("log/client")
    Call<ModoBaseJson> uploadClientLog(@Field("text") String text);

    @FormUrlEncoded
    @POST("log/logcat")
    Call<ModoBaseJson> uploadLogcat(@Field("text") String text);

    /**
     * A VersionBean JSON body; the answer is a raw ModoBaseJson.
     */
    @POST("message/switch")
    Call<ModoBaseJson> queryMessageSwitch(@Body VersionBean versionBean);
}
