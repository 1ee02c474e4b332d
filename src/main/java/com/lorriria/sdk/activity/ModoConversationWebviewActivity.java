/*
 * Opens one full-screen WebView with JavaScript enabled and loads the url passed in through the
 * static open helper.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The one web-page screen (customer service, agreements): shows the page at the "url" extra.
 */
public class ModoConversationWebviewActivity extends Activity {

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, ModoConversationWebviewActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The url extra is read as given, so open must have been called with the page to show.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
