/*
 * Builds a modal dialog from a fixed layout and fills it through chained setters. Each setter
 * writes straight to a view that was looked up once in the constructor, so the setters can run
 * before or after show(). Neither button has behaviour until a listener is given.
 */
package com.lorriria.hsjx.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorriria.hsjx.R;

/**
 * Title, message and two buttons; the setters chain.
 */
public class CancellationDialog extends Dialog {
    private final TextView titleTv;
    private final TextView messageTv;
    private final Button confirmBtn;
    private final Button cancelBtn;

    public CancellationDialog(Context context) {
        super(context, R.style.publicDialogStyle);
        setContentView(R.layout.cancellation_dialog);
        // Back and outside taps cannot close this dialog, so the only way out is a button listener
        // that calls dismiss(). A button whose listener never dismisses leaves the dialog open.
        setCancelable(false);
        titleTv = findViewById(R.id.title_tv);
        messageTv = findViewById(R.id.message_tv);
        confirmBtn = findViewById(R.id.confirm_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
    }

    /**
     * This overloads Dialog.setTitle, and a String argument picks it, so the text goes to the
     * layout's title view rather than to the window title.
     */
    public CancellationDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public CancellationDialog setMessage(String message) {
        messageTv.setText(message);
        return this;
    }

    /**
     * The listener replaces any earlier one on the button. It is not wrapped, so it must dismiss
     * the dialog itself if that is wanted.
     */
    public CancellationDialog setConfirmButton(String text, View.OnClickListener listener) {
        confirmBtn.setText(text);
        confirmBtn.setOnClickListener(listener);
        return this;
    }

    public CancellationDialog setCancelButton(String text, View.OnClickListener listener) {
        cancelBtn.setText(text);
        cancelBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * The button is removed from the layout, not just hidden, and nothing here makes it visible
     * again.
     */
    public CancellationDialog setConfirmBtnGone() {
        confirmBtn.setVisibility(View.GONE);
        return this;
    }
}
