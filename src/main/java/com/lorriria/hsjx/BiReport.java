/*
 * Builds a JSON event with the report ids and the package name and posts it through BaseHttp; the
 * outcome is only logged. getInstance keeps one shared instance and overwrites its ids on every
 * call, so every later report, from any holder, carries the ids of the latest getInstance call.
 */
package com.lorriria.hsjx;

import android.content.Context;
import android.util.Log;

import com.lorriria.sdk.http.BaseHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's BI events (authorization and agreement dialogs) to the report server.
 */
public class BiReport {
    private static final String TAG = "BiReport";
    private static final String REPORT_URL = "https://bi.example/report";
    private static BiReport instance;
    private String session0;
    private String gameId;
    private String clId;
    private String deviceId;

    public static synchronized BiReport getInstance(String session0, String gameId, String clId, String deviceId) {
        if (instance == null) {
            instance = new BiReport();
        }
        instance.session0 = session0;
        instance.gameId = gameId;
        instance.clId = clId;
        instance.deviceId = deviceId;
        return instance;
    }

    /**
     * @param action show / continue of the permission explanation dialog
     */
    public void AppAuthorizationReport(Context context, String action) {
        report(context, "app_authorization", action, null);
    }

    /**
     * @param action show / agree / refuse of the agreement screen
     */
    public void AppAgreementReport(Context context, boolean firstStart, String action) {
        report(context, "app_agreement", action, firstStart);
    }

    /**
     * firstStart is null for authorization events, which leaves the key out of the JSON; agreement
     * events always include it.
     */
    private void report(Context context, String event, String action, Boolean firstStart) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("action", action);
            json.put("gameId", gameId);
            json.put("clId", clId);
            json.put("deviceId", deviceId);
            json.put("session0", session0);
            // Read from the given context at send time rather than stored.
            json.put("packageName", context.getPackageName());
            if (firstStart != null) {
                json.put("firstStart", firstStart);
            }
        } catch (JSONException e) {
            Log.e(TAG, "report: " + e.getMessage());
            // A JSON error drops the event without sending anything.
            return;
        }
        // The result only reaches the log: callers get no success or failure signal, and nothing
        // is retried.
        BaseHttp.okhttpPostRequest(REPORT_URL, json.toString(), new BaseHttp.RequestCallback() {
            @Override
            public void success(String msg) {
                Log.i(TAG, event + " " + action + " reported");
            }

            @Override
            public void fail(String msg) {
                Log.e(TAG, event + " " + action + " failed: " + msg);
            }
        });
    }
}
