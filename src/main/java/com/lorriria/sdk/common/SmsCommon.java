/*
 * Requests a verification SMS and runs a 60-second countdown on a button. The constructor queues
 * the first tick, then sends the request. Each tick decrements the seconds, disables the button
 * and reschedules itself one second later. When the count reaches zero, the button is re-enabled
 * with retry text. Server and network messages go to the optional callback.
 */
package com.lorriria.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsCommon {

    /**
     * what code of the countdown message; other codes are ignored by the handler.
     */
    private final int COUNT_TIME = 1;
    private final int TIME_SPACE = 1000;
    private final int MAX_SEC = 60;

    private Context mContext;
    private Button mSmsBtn;
    private SmsCallback mSmsCallback;

    /**
     * 定时器
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == COUNT_TIME) {
                // Starting from 60, ticks show 59 down to 0, one per second. The tick after 0
                // stops rescheduling and restores the button, about 60 seconds after the start.
                if (mSec <= 0) {
                    // 结束
                    mSmsBtn.setEnabled(true);
                    mSmsBtn.setText(mContext.getResources().getString(R.string.modo_sms_retry));
                } else {
                    mSec--;
                    mSmsBtn.setEnabled(false);
                    mSmsBtn.setText(String.format(mContext.getResources().getString(R.string.modo_sms_keep_time), mSec));
                    mHandler.sendEmptyMessageDelayed(COUNT_TIME, TIME_SPACE);
                }
            }
            // Returning false lets Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private int mSec;

    public SmsCommon(Context context, Button smsBtn, String phone, SmsCallback smsCallback) {
        mContext = context;
        mSmsBtn = smsBtn;
        // The Handler is bound to the constructing thread's looper, so this queued tick runs only
        // after the constructor returns, by which time mSec is already 60.
        mHandler.sendEmptyMessage(COUNT_TIME);
        mSec = MAX_SEC;

        getSms(phone);

        mSmsCallback = smsCallback;
    }

    public void getSms(String phone) {
        ModoLoginHttp.getInstance().sendSms(mContext, phone, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // Only HTTP 200 reads the body's message; any other status shows the response's
                // status message.
                if (ModoContents.NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson body = response.body();
                    showTips(body.getMsg());
                } else {
                    showTips(response.message());
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                // A failure with a null Throwable shows nothing.
                if (t != null) {
                    showTips(t.getMessage());
                }
            }
        });
    }

    public interface SmsCallback{
        void show(String msg);
    }

    private void showTips(String msg) {
        if (mSmsCallback != null) {
            mSmsCallback.show(msg);
        }
    }
}
