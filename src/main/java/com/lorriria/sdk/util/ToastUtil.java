/*
 * Shows msg as a long-duration Toast for the given context.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMsg(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setText(msg);
        toast.show();

    }

}
