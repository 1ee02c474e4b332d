/*
 * Wires the customer-service icon in an activity's layout. The icon is shown only when the fetched
 * config enables customer service and the view exists. A tap opens the conversation page with the
 * caller's language packed into an encoded query value.
 */
package com.lorriria.sdk.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.CommonUtil;
import com.lorriria.sdk.util.SPUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CustomerCommon {

    private Activity mActivity;

    public CustomerCommon(Activity activity, String sysLanguage) {
        this.mActivity = activity;
        // Before init succeeds this flag is false, so the icon keeps its layout visibility and
        // gets no listener.
        if (ModoUtil.isShowCustomer()) {
            ImageView service = mActivity.findViewById(R.id.modo_customer_iv);
            if (service != null) {
                service.setVisibility(View.VISIBLE);
                service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A UID is generated only when none is stored; later taps reuse it.
                        if (TextUtils.isEmpty(SPUtil.getInstance(mActivity).getString("UID"))) {
                            SPUtil.getInstance(mActivity).putString("UID", CommonUtil.getMyUUID());
                        }
                        String data = "{\"isH5\":0,\"gameUser\":" +
                                "{\"sysLanguage\":\"" + sysLanguage + "\"}}";
                        String encode = null;
                        try {
                            // Gson serialises the already-built JSON text as a JSON string, adding
                            // outer quotes and escaping the inner ones, and the result is then
                            // URL-encoded. If encoding throws, encode stays null and is passed on
                            // as it is.
                            encode = URLEncoder.encode(new Gson().toJson(data), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ModoUtil.showConversation(mActivity, encode);
                    }
                });
            }
        }
    }
}
