/*
 * Collects texts, a cancelable flag and a confirm listener through void setters, then build
 * inflates dialog_confirm into a titleless Dialog and applies them. Several setters write the same
 * field, so the last call for a part wins. For example, setPositiveText followed by
 * setConfirmText("Go") shows "Go". create and with each return a new builder, and each build makes
 * a new Dialog from the current values.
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
 * Builds a message dialog with a confirm button and an optional cancel button. Two naming
 * styles are in use and set the same parts: message = content, negative = cancel, positive =
 * confirm. The cancel button shows only when it has a text, so a dialog given just a button text
 * has a single button. Either button closes the dialog; the confirm listener runs after that.
 */
public class ConfirmDialog {

    /**
     * Used to resolve resource ids, which is done at once in the setters, and to create the
     * Dialog.
     */
    private final Context context;
    private CharSequence content;
    private CharSequence cancelText;
    private CharSequence confirmText;
    /**
     * Back and outside taps leave the dialog open unless setCancelable(true) is called.
     */
    private boolean cancelable;
    private View.OnClickListener confirmListener;

    private ConfirmDialog(Context context) {
        this.context = context;
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public static ConfirmDialog with(Context context) {
        return new ConfirmDialog(context);
    }

    /**
     * The resource is resolved immediately. A later setContentRes or setContentText replaces it.
     */
    public void setMessage(int resId) {
        content = context.getText(resId);
    }

    /**
     * The text of the only button, for dialogs that just need an acknowledgement.
     */
    public void setButtonText(int resId) {
        // This writes the same field as setPositiveText, setConfirmRes and setConfirmText.
        confirmText = context.getText(resId);
    }

    public void setNegativeText(int resId) {
        cancelText = context.getText(resId);
    }

    public void setPositiveText(int resId) {
        confirmText = context.getText(resId);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOnPositiveClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setContentRes(int resId) {
        content = context.getText(resId);
    }

    public void setCancelRes(int resId) {
        cancelText = context.getText(resId);
    }

    public void setConfirmRes(int resId) {
        confirmText = context.getText(resId);
    }

    public void setContentText(String text) {
        content = text;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setConfirmText(String text) {
        confirmText = text;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * This writes the same field as setPositiveListener and setOnPositiveClickListener; whichever
     * is called last is used.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Creates the dialog without showing it. Without a confirm text the button keeps the
     * layout's "OK".
     */
    public Dialog build() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(cancelable);

        TextView contentView = dialog.findViewById(R.id.tvDialogContent);
        TextView cancelView = dialog.findViewById(R.id.tvDialogCancel);
        TextView confirmView = dialog.findViewById(R.id.tvDialogConfirm);
        View dividerView = dialog.findViewById(R.id.vDialogDivider);

        // A null content leaves the message empty.
        contentView.setText(content);
        // The cancel button and its divider hide together, so a single-button dialog has no stray
        // divider. TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(cancelText)) {
            cancelView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }

        // Cancel only dismisses; it has no listener of its own.
        cancelView.setOnClickListener(v -> dialog.dismiss());
        // The dialog is dismissed before the listener runs, so the listener can open another
        // dialog or finish the screen with this one already closed. The listener receives the
        // confirm view as v.
        confirmView.setOnClickListener(v -> {
            dialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        // Returned without being shown, so the caller can adjust it before calling show.
        return dialog;
    }

    /**
     * Builds the dialog and shows it.
     */
    public Dialog show() {
        Dialog dialog = build();
        dialog.show();
        return dialog;
    }
}
