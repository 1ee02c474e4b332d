package com.lorriria.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMsg(Context context, String result) {
        Toast mToast = Toast.makeText(context, result, Toast.LENGTH_LONG);
        mToast.setText(result);
        mToast.show();

    }

}
