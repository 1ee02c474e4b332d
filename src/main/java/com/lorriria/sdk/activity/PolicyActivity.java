/*
 * Shows a page from an extra and turns the user's answer into an activity result for the caller.
 * The agree button sets RESULT_OK. The refuse button and the back key both set RESULT_CANCELED,
 * and each closes the screen.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.sdk.R;

/**
 * Agreement screen: the page at "agreement_url"; agree (offered when "show_agreebtn" is 1, the default)
 * gives RESULT_OK, refuse or back RESULT_CANCELED.
 */
public class PolicyActivity extends Activity implements View.OnClickListener {

    public interface PolicyCallBack {
        void cancel(boolean b);

        void comfirm(boolean b);

        void look(boolean b);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_policy);
        WebView webView = findViewById(R.id.policy_web);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("agreement_url"));
        View agree = findViewById(R.id.policy_agree_btn);
        // A missing extra counts as 1 and shows the button; any other value hides it, leaving only
        // refuse or back.
        agree.setVisibility(getIntent().getIntExtra("show_agreebtn", 1) == 1 ? View.VISIBLE : View.GONE);
        agree.setOnClickListener(this);
        findViewById(R.id.policy_refuse_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the agree button, which here means refuse, gives
        // RESULT_CANCELED.
        setResult(v.getId() == R.id.policy_agree_btn ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Setting the result before finish keeps back from returning the default RESULT_CANCELED
        // with no data, and it matches the refuse path.
        setResult(RESULT_CANCELED);
        finish();
    }
}
