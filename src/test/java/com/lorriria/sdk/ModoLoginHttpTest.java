/*
 * Calls each ModoLoginHttp request against a server that echoes the request data. The call helper
 * waits on the main looper for the Retrofit callback and fails on a transport error or an
 * unsuccessful response. Calls whose answer model keeps the echoed fields are checked with data();
 * the rest are checked with sent(), which reads the body of the last request. The token-bound
 * account calls need the token from googleLogin, set with ModoUtil.setToken first.
 */
package com.lorriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import okio.Buffer;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The server calls of ModoLoginHttp, grouped. */
public class ModoLoginHttpTest extends SdkTestBase {

    private final ModoLoginHttp http = ModoLoginHttp.getInstance();
    private okhttp3.Request lastRequest;

    @Before
    public void appId() {
        ModoUtil.setAppId("app-1");
    }

    /** One server call through ModoLoginHttp (Retrofit answers on the main looper); its answer. */
    private <T> T call(Consumer<Callback<T>> request) {
        // A final list so the anonymous callback can write to it. Its first entry is either the
        // Response or the Throwable.
        final List<Object> got = new ArrayList<>();
        request.accept(new Callback<T>() {
            @Override public void onResponse(Call<T> c, Response<T> r) { got.add(r); }
            @Override public void onFailure(Call<T> c, Throwable t) { got.add(t); }
        });
        await(() -> !got.isEmpty());
        // A transport failure fails the test with its cause attached.
        if (got.get(0) instanceof Throwable) throw new AssertionError((Throwable) got.get(0));
        Response<T> response = (Response<T>) got.get(0);
        assertTrue(response.isSuccessful());
        // Kept so that sent() can read the body of this request.
        lastRequest = response.raw().request();
        return response.body();
    }

    /** The body ModoLoginHttp sent: the server echoes it, but these calls' answer models keep none of it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private String sent(Consumer<Callback> request) throws Exception {
        // The raw cast lets one helper take callbacks of any answer type; only the request saved
        // by call is used afterwards.
        call((Consumer) request);
        Buffer body = new Buffer();
        // The request body is copied into an okio Buffer and read as UTF-8 text.
        lastRequest.body().writeTo(body);
        return body.readUtf8();
    }

    private static Object data(ModoBaseJson body, String key) {
        // The answer must carry the success code; its data is then read as a map by key.
        assertEquals(ModoContents.NET_SUCCESS_CODE, body.getCode());
        return ((Map<?, ?>) body.getData()).get(key);
    }

    @Test
    public void accountCalls() throws Exception {
        ModoBaseJson sms = call(cb -> http.sendSms(app, "555", cb));
        assertEquals("555", data(sms, "phone"));
        assertEquals("app-1", data(sms, "appId"));

        ModoBaseJson<ModoUserinfo> phone = call(cb -> http.loginByPhone(app, "p-1", "sms", "86", "Ann Lee", cb));
        assertEquals("Ann Lee", phone.getData().getNickName());
        ModoBaseJson<ModoUserinfo> wx = call(cb -> http.wxLogin(app, "", "app-1", "t", "wx-1", "Wei", "", cb));
        assertEquals("Wei", wx.getData().getNickName());
        ModoBaseJson<ModoUserinfo> google = call(cb -> http.googleLogin(app, "app-1", "id", "g@mail", "g-1", "Gil", cb));
        assertEquals("Gil", google.getData().getNickName());
        String token = google.getData().getToken();
        assertNotNull(token);

        ModoUtil.setToken(token);
        // With the token set, queryFbBind answers an empty list for a fresh account.
        ModoBaseJson bind = call(cb -> http.queryFbBind(app, cb));
        assertEquals(0, ((List<?>) bind.getData()).size());
        sent(cb -> http.getAccount(app, cb)); // only the token header identifies the account: nothing to echo
        // tokenCheck sends form fields, seen as token=..., while loginByAppId sends JSON, seen
        // from the quoted "userId" field.
        assertTrue(sent(cb -> http.tokenCheck(app, token, 1, cb)).contains("token=" + token));
        assertTrue(sent(cb -> http.tokenCheckRN(app, token, 1, cb)).contains("token=" + token));
        assertTrue(sent(cb -> http.loginByAppId(app, "app-1", "g-1", 1L, "sign", "UTC", "Android", cb)).contains("\"userId\":\"g-1\""));
    }

    @Test
    public void configReportsAndLogs() throws Exception {
        ModoConfigBean config = call(cb -> http.queryConfigRN(app, "app-1", cb));
        assertEquals("[1,3]", config.getLoginType());
        // Each check names the field under which the server echoes the value that was sent.
        assertEquals("app-1", data(call(cb -> http.queryMessageSwitch(app, "app-1", cb)), "version"));
        assertEquals("d-1", data(call(cb -> http.auth(app, "app-1", "d-1", "x", cb)), "deviceId"));
        assertEquals("ch-1", data(call(cb -> http.postDevice(app, "app-1", "ch-1", 2, "Pixel", "14", cb)), "channelId"));
        assertEquals("Pixel", data(call(cb -> http.postDeviceRN(app, "app-1", "ch-1", 2, "Pixel", "14", cb)), "token"));
        assertEquals("tk", data(call(cb -> http.deviceActiveRN(app, "app-1", 1, "tk", cb)), "token"));
        assertEquals("ch-1", data(call(cb -> http.deviceActive(app, "app-1", 1, "ch-1", cb)), "channelId"));
        assertEquals("r-1", data(call(cb -> http.addRole(app, "app-1", "r-1", 3, "s3", "2", cb)), "roleId"));
        assertEquals("r-1", data(call(cb -> http.addRoleRN(app, "app-1", "r-1", 1, "scene", "acc", cb)), "roleId"));
        assertEquals("Hero", data(call(cb -> http.addRoleLogin(app, "app-1", "s1", "S", "r-1", "Hero", "9", cb)), "roleName"));
        assertEquals("boom", data(call(cb -> http.uploadClientLog(app, "boom", cb)), "text"));
        assertEquals("logcat", data(call(cb -> http.uploadLogcat(app, "logcat", cb)), "text"));
    }

    @Test
    public void paymentCalls() throws Exception {
        // The plain variants send form fields such as appId=app-1, and the RN variants send JSON
        // such as "appId":"app-1".
        assertTrue(sent(cb -> http.googleInit(app, "app-1", cb)).contains("appId=app-1"));
        assertTrue(sent(cb -> http.googleInitRN(app, "app-1", cb)).contains("\"appId\":\"app-1\""));
        // googlePay and paySuccess send the purchase JSON as the whole body, unchanged.
        assertEquals("{\"orderId\":\"o-1\"}", sent(cb -> http.googlePay(app, "app-1", "tk", "{\"orderId\":\"o-1\"}", cb)));
        assertTrue(sent(cb -> http.googlePayRN(app, "app-1", "{}", "sig", cb)).contains("\"purchaseSignature\":\"sig\""));
        assertEquals("{\"orderId\":\"o-1\"}", sent(cb -> http.paySuccess(app, "{\"orderId\":\"o-1\"}", cb)));
        // "&store=play&" shows that store is a form field with other fields both before and after
        // it.
        assertTrue(sent(cb -> http.orderInit(app, "app-1", "tk", "n-1", "p-1", "u-1", 100L, "gem", "gp", "USD",
                "ta", "gems", 1, "", 1L, "1.2.3.4", "s1", "S", "play", "r-1", "sign", cb)).contains("&store=play&"));
        assertTrue(sent(cb -> http.orderInitRN(app, "app-1", "tk", "n-1", "p-1", "u-1", "t-1", "gp", "gem", "1.00",
                "lt", "USD", 1, "", 1L, "1.2.3.4", "ga", "s1", "S", "r-1", "sign", cb)).contains("\"currency\":\"USD\""));
        // The body ends with orderId=o-1, so orderId is its last field.
        assertTrue(sent(cb -> http.googleOrderInit(app, "app-1", "p-1", "o-1", cb)).endsWith("orderId=o-1"));
        assertTrue(sent(cb -> http.googleOrderInitRN(app, "app-1", "tk", "p-1", cb)).contains("\"productId\":\"p-1\""));
    }
}
