/*
 * A FrameLayout that stacks the content view and three state views at full size. LoadingManager
 * installs each of them once through the package-private setters. The public show methods then
 * hide every view but one. All four views must be set before any show call, because show touches
 * each of them.
 */
package com.norrovex.colorgo.ui.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a content view and the loading, error and empty views over it; exactly one of the four
 * is visible at a time.
 */
public class LoadingLayout extends FrameLayout {

    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;

    public LoadingLayout(Context context) {
        super(context);
    }

    void setContentView(View view) {
        contentView = view;
        // The content is added first, so it sits at the bottom and the state views added later
        // draw above it.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    View setLoadingView(int layoutId) {
        loadingView = addStateView(layoutId);
        return loadingView;
    }

    View setErrorView(int layoutId) {
        errorView = addStateView(layoutId);
        return errorView;
    }

    View setEmptyView(int layoutId) {
        emptyView = addStateView(layoutId);
        return emptyView;
    }

    View getEmptyView() {
        return emptyView;
    }

    private View addStateView(int layoutId) {
        // This is the parent with attachToRoot false, so the layout's own parameters become
        // FrameLayout params. The view starts GONE, so the content stays visible until a show
        // call.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        view.setVisibility(View.GONE);
        addView(view);
        return view;
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showError() {
        show(errorView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    private void show(View shown) {
        // For example, showError makes errorView VISIBLE and sets the content, loading and empty
        // views to GONE.
        for (View view : new View[]{contentView, loadingView, errorView, emptyView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}
