/*
 * Shows a dialog that the back key and outside touches cannot close, so the player must press
 * retry or quit. Each button dismisses the dialog and then calls login or dissmiss on the
 * callback.
 */
package com.lorriria.hsjx.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lorriria.hsjx.R;

/**
 * Shown when the sign-in was cancelled: retry the login or quit.
 */
public class LoginCancelDialog extends Dialog {

    public interface DissmissCallback {
        void login();

        void dissmiss();
    }

    public LoginCancelDialog(Activity activity, final DissmissCallback callback) {
        super(activity, R.style.publicDialogStyle);
        setContentView(R.layout.login_cancel_dialog);
        setCancelable(false);
        findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already gone when the callback runs.
                dismiss();
                callback.login();
            }
        });
        findViewById(R.id.quit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.dissmiss();
            }
        });
    }
}
