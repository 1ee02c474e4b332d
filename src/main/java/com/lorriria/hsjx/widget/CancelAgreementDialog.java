/*
 * Builds a dialog that shows an agreement page in a WebView, with cancel and confirm buttons. Each
 * button hands its click to one optional listener. The listener is looked up at click time, so it
 * can be set after construction but before the user taps. The buttons do not dismiss the dialog on
 * their own.
 */
package com.lorriria.hsjx.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.lorriria.hsjx.R;

/**
 * Shows the account deletion agreement with cancel / confirm buttons.
 */
public class CancelAgreementDialog extends Dialog {
    /**
     * Stays null until setAgreementListener is called, and clicks made while it is null do
     * nothing.
     */
    private AgreementListener agreementListener;

    public interface AgreementListener {
        void onAgreementCancel(View view);

        void onAgreementcConfirm(View view);
    }

    public CancelAgreementDialog(Context context, String url) {
        super(context, R.style.publicDialogStyle);
        setContentView(R.layout.cancel_agreement_dialog);
        // With a null url the WebView is left empty, but the buttons still work.
        if (url != null) {
            ((WebView) findViewById(R.id.agreement_wv)).loadUrl(url);
        }
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog be shown with no listener, and then taps on
                // either button are ignored.
                if (agreementListener != null) {
                    agreementListener.onAgreementCancel(v);
                }
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementListener != null) {
                    agreementListener.onAgreementcConfirm(v);
                }
            }
        });
    }

    /**
     * A later call replaces the earlier listener, and passing null turns both buttons off again.
     */
    public void setAgreementListener(AgreementListener agreementListener) {
        this.agreementListener = agreementListener;
    }
}
