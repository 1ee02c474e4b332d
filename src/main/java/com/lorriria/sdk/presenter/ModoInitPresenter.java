/*
 * Asks the server for the SDK configuration of one app id and turns Retrofit's answer into the two
 * outcomes of ModoConfigCallback: success with the parsed config bean, or failed with a message.
 * The context and callback given to the constructor are kept and used by every later query.
 */
package com.lorriria.sdk.presenter;

import android.content.Context;

import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the SDK config for ModoUtil.init.
 */
public class ModoInitPresenter {

    public interface ModoConfigCallback {
        void success(ModoConfigBean modoConfigBean);

        void failed(String message);
    }

    private Context mContext;
    private ModoConfigCallback mCallback;

    public ModoInitPresenter(Context context, ModoConfigCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void queryConfi(String appId) {
        ModoLoginHttp.getInstance().queryConfig(mContext, appId, new Callback<ModoConfigBean>() {
            @Override
            public void onResponse(Call<ModoConfigBean> call, Response<ModoConfigBean> response) {
                ModoConfigBean body = response.body();
                // A body whose code differs from NET_SUCCESS_CODE counts as failure even when HTTP
                // succeeded; with no body at all, as on an error status, the HTTP reason phrase is
                // passed instead of the body's msg.
                if (body != null && body.getCode() == ModoContents.NET_SUCCESS_CODE) {
                    mCallback.success(body);
                } else {
                    mCallback.failed(body != null ? body.getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ModoConfigBean> call, Throwable t) {
                mCallback.failed(t.getMessage());
            }
        });
    }
}
