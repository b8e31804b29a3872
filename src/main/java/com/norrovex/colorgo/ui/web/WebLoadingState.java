/*
 * Supplies layouts and view binding for a web page's loading, empty and error states, and drives
 * the loading layout's progress bar. Subclasses only provide onRetry, which runs when the error
 * view is tapped. bindProgressBar and bindErrorViews must run before setProgress or hideError,
 * since those use the views they store.
 */
package com.norrovex.colorgo.ui.web;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.network.error.ApiException;
import com.norrovex.colorgo.ui.loading.EmptyStyle;
import com.norrovex.colorgo.ui.loading.LoadingCallback;

public abstract class WebLoadingState extends LoadingCallback {

    private EmptyStyle emptyStyle;
    private ProgressBar progressBar;
    private TextView errorText;

    public WebLoadingState() {
        this(EmptyStyle.DEFAULT);
    }


    public WebLoadingState(EmptyStyle emptyStyle) {
        this.emptyStyle = emptyStyle;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.loading_and_retry_empty;
    }

    @Override
    public int getLoadingLayoutId() {
        return R.layout.loading_web;
    }

    @Override
    public int getErrorLayoutId() {
        return R.layout.loading_and_retry_retry;
    }

    @Override
    public void showEmptyView(View emptyView) {
        // Shows the text for the configured EmptyStyle and adds its drawable above the text only
        // when the style gives a non-zero resource id.
        TextView errorIcon = emptyView.findViewById(R.id.tvErrorIcon);
        errorIcon.setText(EmptyStyle.getEmptyString(emptyStyle));
        int drawableTop = EmptyStyle.getEmptyDrawable(emptyStyle);
        if (drawableTop != 0) {
            errorIcon.setCompoundDrawablesWithIntrinsicBounds(0, drawableTop, 0, 0);
        }
    }

    @Override
    public void bindProgressBar(View loadingView) {
        this.progressBar = loadingView.findViewById(R.id.pBar);
    }

    @Override
    public void bindErrorViews(View errorView) {
        this.errorText = errorView.findViewById(R.id.tvErrorText);
        // The whole error view acts as the retry target, not just one button inside it.
        errorView.setOnClickListener(this::onRetryClicked);
    }

    private void onRetryClicked(View v) {
        onRetry();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void hideError(ApiException apiException) {
        errorText.setVisibility(View.GONE);
    }

    public abstract void onRetry();

    /**
     * From 98 upward the bar is hidden and not updated; below that it is shown again if hidden and
     * given the value, so a progress of 50 after a finished load brings the bar back at 50.
     */
    public void setProgress(int progress) {
        if (progress >= 98) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }
}
