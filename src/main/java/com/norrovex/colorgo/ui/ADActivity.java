/*
 * Hosts the ad surfaces on top of the Cocos2d-x activity: a banner container, a dialog-ad
 * container and a screen-ad flag. bindViews fills the layout fields and has to run before
 * showBannerAD, which uses bannerLayout without a null check. A native dialog ad goes out through
 * showNativeAdsDialog to AdDialog with onDialogAdClosed as its callback. Its result comes back
 * through closeNativeAdsDialog, which clears and hides the container and then hands the result to
 * AppNative.
 */
package com.norrovex.colorgo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norrovex.colorgo.AppActivity;
import com.norrovex.colorgo.AppNative;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.ad.AdDialog;
import com.norrovex.colorgo.model.BannerAd;
import com.norrovex.colorgo.model.DialogAdInfo;
import com.norrovex.colorgo.util.ADHWLoaderUtils;
import com.norrovex.colorgo.util.PermissionUtil;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ADActivity extends Cocos2dxActivity {

    /**
     * Starts true and is only changed by showScreenAD here.
     */
    protected boolean screenAdEnabled = true;

    private RelativeLayout bannerLayout;
    private RelativeLayout dialogAdLayout;
    private Button testDialogAdButton;

    /**
     * Passed to AdDialog so that a dialog closing itself goes through the same cleanup as a close
     * from outside.
     */
    private void onDialogAdClosed(String result) {
        closeNativeAdsDialog(result);
    }

    protected void bindViews(RelativeLayout parentView) {
        bannerLayout = parentView.findViewById(R.id.rlBanner);
        dialogAdLayout = parentView.findViewById(R.id.rlDialogAd);
        testDialogAdButton = parentView.findViewById(R.id.btnTestDialogAd);

        testDialogAdButton.setOnClickListener(v -> AppNative.pay(""));
    }

    public void closeNativeAdsDialog(String result) {
        // Before bindViews there is no container, so nothing is cleared and AppNative is not told.
        if (dialogAdLayout == null) {
            return;
        }
        if (dialogAdLayout.getChildCount() > 0) {
            dialogAdLayout.removeAllViews();
        }
        dialogAdLayout.setVisibility(View.GONE);
        // Called only after the container is emptied and hidden.
        AppNative.handleShowNativeAd(result);
    }

    @Override
    public void onBackPressed() {
        // An exception from the default back handling is printed and swallowed.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestPermission() {
        //申请权限获取imei
        PermissionUtil.checkADPermission(this, new PermissionUtil.PermissionListener() {
            @Override
            public void onSucceed(List<String> grantPermissionList) {
                // Both outcomes call setIMEI, so it runs whether the permissions were granted or
                // refused.
                AppNative.setIMEI();
            }

            @Override
            public void onFailed(List<String> refusedPermissionList) {
                AppNative.setIMEI();
            }
        });
    }

    public void showBannerAD(BannerAd bannerAD) {
        if (bannerAD.show) {
            // The shown state uses a transparent background and lets ADHWLoaderUtils fill the
            // container, while the hidden state also drops its child views.
            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.setBackgroundColor(ContextCompat.getColor(AppActivity.instance, R.color.transparent));
            ADHWLoaderUtils.showBannerAD(AppActivity.instance, bannerLayout);
        } else {
            bannerLayout.setVisibility(View.GONE);
            bannerLayout.removeAllViews();
            bannerLayout.setBackgroundColor(ContextCompat.getColor(AppActivity.instance, R.color.transparent));
        }
    }

    public void showNativeAdsDialog(DialogAdInfo adData) {
        AdDialog.showDialog(AppActivity.instance, dialogAdLayout, adData, this::onDialogAdClosed);
    }

    public void showScreenAD(boolean show, String type) {
        screenAdEnabled = show;
    }

    public void showVideoAD(String tag) {
        ADHWLoaderUtils.showRewardVideo(AppActivity.instance);
    }
}
