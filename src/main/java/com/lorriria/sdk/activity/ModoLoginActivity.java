/*
 * Sends an account and password to the server and, on success, saves the pair, posts the user on
 * EventBus and closes. Subclasses reuse the whole screen by overriding two hooks: submitText picks
 * the button label and request picks the server call. The result callback treats every request the
 * same way. A failure keeps the screen open with a toast of the reason.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.SaveLoginBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.SaveLoginUtil;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Account login screen: account and password (the last saved login filled in); a login is saved and posted
 * as LOGIN_SUCCESS.
 */
public class ModoLoginActivity extends Activity {

    /**
     * Read at click time, so whatever is typed at that moment is sent.
     */
    private EditText mAccountEt, mPasswordEt;

    /**
     * Needs an Activity, because the intent gets no new-task flag.
     */
    public static void login(Activity activity) {
        activity.startActivity(new Intent(activity, ModoLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_login);
        mAccountEt = findViewById(R.id.modo_account_et);
        mPasswordEt = findViewById(R.id.modo_password_et);
        // the saved logins: the login screen starts with the last one
        List<SaveLoginBean> saved = SaveLoginUtil.getUserData(this);
        // Only this exact class prefills. A subclass such as the register screen starts with empty
        // fields, and nothing is filled when no login is saved.
        if (getClass() == ModoLoginActivity.class && !saved.isEmpty()) {
            mAccountEt.setText(saved.get(saved.size() - 1).getUsername());
            mPasswordEt.setText(saved.get(saved.size() - 1).getPwd());
        }
        Button submit = findViewById(R.id.modo_submit_btn);
        submit.setText(submitText());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces inside or around a
                // password are kept.
                final String account = mAccountEt.getText().toString().trim();
                final String password = mPasswordEt.getText().toString();
                // Going through the overridable request hook lets a subclass swap the endpoint
                // while keeping the save, post and finish handling below.
                request(account, password, new Callback<ModoBaseJson<ModoUserinfo>>() {
                    @Override
                    public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                        ModoBaseJson<ModoUserinfo> body = response.body();
                        // Success needs a body, the success code and non-null data. A success code
                        // with no data is treated as a failure and shown as the server message.
                        if (body != null && body.getCode() == ModoContents.NET_SUCCESS_CODE && body.getData() != null) {
                            // The saved pair is the account as trimmed and the password as typed,
                            // tagged "account". It is saved before the event is posted.
                            SaveLoginUtil.savePwd(ModoLoginActivity.this, account, password, "account");
                            Message msg = new Message();
                            msg.what = ModoContents.LOGIN_SUCCESS;
                            msg.obj = body.getData();
                            // Subscribers get an android.os.Message whose what is LOGIN_SUCCESS
                            // and whose obj is the ModoUserinfo from the answer.
                            EventBus.getDefault().post(msg);
                            finish();
                        } else {
                            // When there is no body, the HTTP reason phrase is shown instead of a
                            // server message.
                            ToastUtil.showMsg(ModoLoginActivity.this, body != null ? body.getMsg() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                        ToastUtil.showMsg(ModoLoginActivity.this, t.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Hook for the button label; subclasses return their own string resource.
     */
    protected int submitText() {
        return R.string.modo_login;
    }

    /**
     * Hook for the server call; the two trailing arguments are passed as null here.
     */
    protected void request(String account, String password, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        ModoLoginHttp.getInstance().loginByAccount(this, account, password, null, null, callback);
    }
}
