/*
 * Builds the OkHttp client behind the SDK's Retrofit calls, with a network interceptor that
 * rewrites the headers of every outgoing request. It also offers a connectivity check and a
 * stand-alone JSON POST helper. The builder is held in a static field and set up once, and each
 * getOkHttpClient call builds a new client from it. okhttpPostRequest creates its own plain
 * OkHttpClient, so its requests get none of the added headers.
 */
package com.lorriria.sdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.CommonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseHttp {

    /**
     * Shared builder that stays null until the first getOkHttpClient call and then keeps the
     * single header interceptor for the life of the process.
     */
    private static OkHttpClient.Builder httpClient;

    /**
     * 添加公共请求头，移除User-Agent
     *
     * @param context
     * @return
     */
    public static synchronized OkHttpClient getOkHttpClient(final Context context) {
        // Lazy init, synchronized so that the builder and its one header interceptor are made
        // once.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder();
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The context used here is the one captured on the first getOkHttpClient call,
                    // so contexts passed on later calls never reach the headers.
                    Request newRequest = addHeaders(request, context);
                    return chain.proceed(newRequest);
                }
            };
            // a network interceptor runs after OkHttp adds its default User-Agent, so it can remove it
            httpClient.addNetworkInterceptor(interceptor);
        }
        return httpClient.build();
    }

    /**
     * header() replaces any existing lang value, but addHeader() appends, so a request that
     * already carries packageName or deviceId is sent with two values for that name.
     */
    public static Request addHeaders(Request request, Context context) {
        return request.newBuilder()
                .header("lang", CommonUtil.getSysLanguage(context))
                .removeHeader("User-Agent")
                .addHeader("packageName", context.getPackageName())
                .addHeader("deviceId", ModoUtil.getDeviceId(context))
                .build();
    }


    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case is reported
        // as not connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnected();
        }
        return false;
    }

    /**
     * Receives the outcome of okhttpPostRequest: exactly one of the two methods runs for each
     * request.
     */
    public interface RequestCallback {
        void success(String msg);

        void fail(String msg);
    }

    /**
     * Posts json to url; the callback runs on OkHttp's thread with the body (HTTP 2xx) or the error.
     */
    public static void okhttpPostRequest(String url, String json, final RequestCallback callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means a code from 200 to 299; any other code sends the status
                // message, not the body, to fail.
                if (response.isSuccessful()) {
                    callback.success(response.body().string());
                } else {
                    callback.fail(response.message());
                }
                // Closing the response hands its connection back to OkHttp's pool.
                response.close();
            }
        });
    }
}
