/*
 * Builds the dialog view from the dialog_ad layout each time it is shown and fills it from a
 * DialogAdInfo. Clicks are wired to the caller's OnCloseListener or to AppNative, and finally
 * ADHWLoaderUtils places an ad into the ad slot. The class keeps no state; showDialog only shows
 * the container, and hiding it is left to whoever handles onClose.
 */
package com.norrovex.colorgo.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovex.colorgo.AppNative;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.model.DialogAdInfo;
import com.norrovex.colorgo.model.DialogButton;
import com.norrovex.colorgo.util.ADHWLoaderUtils;

/**
 * The game's native-ad dialog, drawn inside the activity's dialog container: title, content, a
 * native dialog ad rendered by the ad SDK, up to two buttons and a close mark.
 */
public class AdDialog {

    /**
     * Told when the dialog asks to be closed; result is the closing button's extraData, or "" for
     * the close mark and a tap outside the card.
     */
    public interface OnCloseListener {
        void onClose(String result);
    }

    /**
     * Replaces the container's content with the dialog and shows the container. A button whose
     * clickClose is set closes the dialog with its extraData; any other button passes its
     * extraData to the game and leaves the dialog open. The close mark shows only for showClose
     * == 1, and a tap outside the card closes only when closeOutside is set. A dialog with one
     * button shows it on the right.
     */
    public static void showDialog(Activity activity, ViewGroup container, DialogAdInfo info, OnCloseListener onClose) {
        // Clearing first means a second showDialog replaces the earlier dialog instead of stacking
        // on top of it.
        container.removeAllViews();
        // Inflated with attachToRoot false and then added, so the container supplies the layout
        // params and the view is added exactly once.
        View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_ad, container, false);
        container.addView(dialog);
        container.setVisibility(View.VISIBLE);

        setText(dialog.findViewById(R.id.tvAdDialogTitle), info.title);
        setText(dialog.findViewById(R.id.tvAdDialogContent), info.content);

        View close = dialog.findViewById(R.id.ivAdDialogClose);
        close.setVisibility(info.showClose == 1 ? View.VISIBLE : View.GONE);
        // The listener is set even when the mark is hidden, but a GONE view receives no taps.
        close.setOnClickListener(v -> onClose.onClose(""));
        if (info.closeOutside) {
            // The listener sits on the dialog's root view. Taps on child views with their own
            // click listeners, such as the buttons and close mark, go to those views; other taps
            // reach this one.
            dialog.setOnClickListener(v -> onClose.onClose(""));
        }

        // a single button moves to the right
        info.isOneButtonStyle();
        bindButton(dialog.findViewById(R.id.llAdDialogLeft), dialog.findViewById(R.id.tvAdDialogLeft),
                dialog.findViewById(R.id.ivAdDialogLeftVideo), info.leftButton, onClose);
        bindButton(dialog.findViewById(R.id.llAdDialogRight), dialog.findViewById(R.id.tvAdDialogRight),
                dialog.findViewById(R.id.ivAdDialogRightVideo), info.rightButton, onClose);

        // Runs last, after the dialog is in the container, so the ad slot is already attached when
        // the ad is placed.
        ADHWLoaderUtils.showDialogAD(activity, dialog.findViewById(R.id.flAdDialogAd));
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so a missing title or content hides its
        // view.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void bindButton(View buttonView, TextView textView, ImageView videoIcon, DialogButton button, OnCloseListener onClose) {
        if (button == null) {
            buttonView.setVisibility(View.GONE);
            return;
        }
        buttonView.setVisibility(View.VISIBLE);
        button.initView(textView, videoIcon);
        // The lambda captures button, so each click reads clickClose and extraData from the same
        // DialogButton the view was bound with.
        buttonView.setOnClickListener(v -> {
            if (button.clickClose) {
                onClose.onClose(button.extraData);
            } else {
                AppNative.handleShowNativeAd(button.extraData);
            }
        });
    }
}
