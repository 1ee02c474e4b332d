/*
 * Holds one shared Retrofit callback for the Facebook bind-record request that does nothing but
 * log: the HTTP status code on a response, the throwable's message on a failure.
 */
package com.lorriria.sdk.presenter;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Facebook binding: the answer of a bind record is only logged.
 */
public class FbBindPresenter {

    public static final Callback<ModoBaseJson> fbcallback = new Callback<ModoBaseJson>() {
        @Override
        public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
            // Retrofit calls this for any HTTP answer, error statuses included, so a failed bind
            // can still be logged here with a code such as 500.
            LogUtil.i("FbBindPresenter", "bind record: " + response.code());
        }

        @Override
        public void onFailure(Call<ModoBaseJson> call, Throwable t) {
            LogUtil.e("FbBindPresenter", "bind record failed: " + t.getMessage());
        }
    };
}
