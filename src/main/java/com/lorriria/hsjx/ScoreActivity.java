package com.lorriria.hsjx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorriria.hsjx.utils.CheckPag;

/**
 * Rating: takes the player to the app's store page (the market app when installed, else the
 * store web page in the browser), then closes.
 */
public class ScoreActivity extends Activity {
    private static final String MARKET_NAME = "com.huawei.appmarket";
    private static final String WEB_URL = "https://appstore.huawei.com/app/C104965581";

    public static void open(Context context) {
        Intent intent = new Intent(context, ScoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The market is tried only when installed; if it is missing or won't open, the web page
        // opens instead. No layout is set, so the activity closes at once.
        if (!CheckPag.checkApkExist(this, MARKET_NAME) || !CheckPag.openMarket(this, MARKET_NAME, getPackageName())) {
            CheckPag.openChrome(this, WEB_URL);
        }
        finish();
    }
}
