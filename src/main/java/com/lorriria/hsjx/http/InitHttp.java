package com.lorriria.hsjx.http;

import android.content.Context;

import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.BaseHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pack server's init request: answers the init data (url, game and channel ids, agreement
 * urls, engine config) as the response body.
 */
public class InitHttp {
    private static final String PACK_INIT = "pack/init";

    public static void packInit(Context context, String deviceId, String session0, BaseHttp.RequestCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            json.put("session0", session0);
            json.put("packageName", context.getPackageName());
        } catch (JSONException e) {
            // A JSON error reaches fail() on the calling thread, before any request is made.
            callback.fail(e.getMessage());
            return;
        }
        // PACK_INIT is appended to the base pack url as is, with no slash added.
        BaseHttp.okhttpPostRequest(ModoUtil.getBasePackUrl() + PACK_INIT, json.toString(), callback);
    }
}
