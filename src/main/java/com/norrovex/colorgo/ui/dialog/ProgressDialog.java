/*
 * A Dialog subclass that inflates dialog_progress in its constructor, so the message view exists
 * before any setMessage call. The factories decide whether the back key can dismiss it. Outside
 * taps never do.
 */
package com.norrovex.colorgo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norrovex.colorgo.R;

/**
 * Loading dialog: a spinner with an optional message below it.
 */
public class ProgressDialog extends Dialog {

    private final TextView messageView;

    private ProgressDialog(Context context, boolean cancelable) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        messageView = findViewById(R.id.tvProgressMessage);
        setCancelable(cancelable);
        // Outside taps are always off, even when cancelable is true.
        setCanceledOnTouchOutside(false);
    }

    public static ProgressDialog create(Context context, boolean cancelable) {
        return new ProgressDialog(context, cancelable);
    }

    /**
     * The plain spinner that back and outside taps cannot dismiss.
     */
    public static ProgressDialog createDefault(Context context) {
        return new ProgressDialog(context, false);
    }

    /**
     * An empty or null message hides the text, leaving only the spinner.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
