/*
 * Adds a launch overlay and an in-app update dialog on top of ADActivity. initVersionDialog has to
 * run first: it registers for EventBus, adds the overlay to the content view and looks up the
 * dialog's views. handleVersion then takes a Version, marks it DONE when a matching APK is already
 * on disk, and shows the dialog. Button taps move the Version through INIT, DOING and DONE, and
 * updateDialogState redraws the title, text, progress and buttons from that status. Share events
 * are forwarded to CocosCallbackManager, and native data handling runs on the first window focus
 * after each resume.
 */
package com.norrovex.colorgo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovex.colorgo.model.Version;
import com.norrovex.colorgo.model.event.ShareSuccessEvent;
import com.norrovex.colorgo.ui.ADActivity;
import com.norrovex.colorgo.util.FileUtil;
import com.norrovex.colorgo.util.NetworkUtils;
import com.norrovex.colorgo.util.SystemUtils;
import timber.log.Timber;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseVersionActivity extends ADActivity {

    /**
     * Set by onResume and cleared on the next focus gain, so native data handling runs once per
     * resume.
     */
    private boolean resumed;
    private RelativeLayout launchLayout;
    private ImageView launchImage;


    private ViewGroup versionDialog;
    private TextView titleView;
    private View updateNormalLine;
    private LinearLayout doubleButtons;
    private View dividerView;
    private View closeView;
    private TextView cancelView;
    private TextView sureView;
    private TextView contentView;
    private ViewStub progressStub;
    private Version version;

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * When true, the next focus gain after a resume also calls AppNative.launchWebCallback and
     * resets the flag.
     */
    public boolean launchWebFlag = false;

    protected ViewGroup initVersionDialog(Bundle savedInstanceState) {
        // This registration is what lets onShareSuccessEvent receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Inflated without a parent and then added last to the content frame, so it draws above
        // what is already there.
        launchLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_ad, null);
        ((ViewGroup) findViewById(android.R.id.content)).addView(launchLayout);
        launchImage = launchLayout.findViewById(R.id.ivLaunch);
        // The same overlay is passed to ADActivity.bindViews.
        super.bindViews(launchLayout);
        versionDialog = launchLayout.findViewById(R.id.rlVersion);

        // An empty click listener makes the dialog consume taps, so they don't reach the views
        // underneath.
        versionDialog.setOnClickListener(v -> {
        });
        versionDialog.setVisibility(View.GONE);

        titleView = versionDialog.findViewById(R.id.tvTitle);
        updateNormalLine = versionDialog.findViewById(R.id.lineUpdateNormal);
        doubleButtons = versionDialog.findViewById(R.id.llDouble);
        dividerView = versionDialog.findViewById(R.id.divider);
        closeView = versionDialog.findViewById(R.id.ivClose);
        cancelView = versionDialog.findViewById(R.id.tvCancel);
        closeView.setOnClickListener(v -> onCloseClick(v));
        cancelView.setOnClickListener(v -> onCancelClick(v));

        sureView = versionDialog.findViewById(R.id.tvSure);
        sureView.setOnClickListener(v -> onSureClick(v));

        contentView = versionDialog.findViewById(R.id.tvContent);
        progressStub = versionDialog.findViewById(R.id.viewProgress);
        return launchLayout;
    }

    private void onCloseClick(View view) {
        // Closing only hides the dialog; the Version status is unchanged, so the next
        // handleVersion shows the same state.
        versionDialog.setVisibility(View.GONE);
    }

    private void onCancelClick(View view) {
        versionDialog.setVisibility(View.GONE);
    }

    private void onSureClick(View view) {
        // Reads version without a null check, so handleVersion must have run first. A tap while
        // DOING does nothing.
        if (version.isStatus(Version.DownloadStatus.DONE)) {
            boolean verified = SystemUtils.verifyDownloadedApk(this, version.md5);
            // When verification fails, the status returns to INIT and the dialog offers the
            // download again.
            if (!verified) {
                version.setStatus(Version.DownloadStatus.INIT);
                // 提示手动更新
                showDialogWithText(version.confirmText);
            }
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            startDownload();
        }
    }

    /**
     * Picks the dialog text from the current download status.
     */
    private void updateDialogState() {
        if (version.isStatus(Version.DownloadStatus.DOING)) {
            // 提示下载中的状态
            showDialogWithText(getString(R.string.dialog_download_background));
            // Relies on showDialogWithText just above having inflated the stub and set progressBar
            // and progressText. The int cast truncates, so 42.9 shows as 42.
            progressBar.setProgress((int) version.percent);
            progressText.setText(String.format(getString(R.string.dialog_download_percent), (int) version.percent) + "%");
        } else if (version.isStatus(Version.DownloadStatus.DONE)) {
            // 提示下载完成的状态
            showDialogWithText(version.getCompleteText());
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            // 提示初始状态
            showDialogWithText(version.confirmText);
        }
    }

    private void showDialogWithText(String sureText) {

        // A ViewStub has a parent only until it is inflated, so this inflates once and looks up
        // the progress views the first time. Later setVisibility calls on the stub reach the
        // inflated view.
        if (progressStub.getParent() != null) {
            progressStub.inflate();
            progressBar = findViewById(R.id.progressBar);
            progressText = findViewById(R.id.tvProgress);
        }

        // DOING shows only the progress block; any other status shows the content text instead.
        progressStub.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.VISIBLE : View.GONE);
        contentView.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);

        if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setText(version.infoCode);
        }
        titleView.setText(version.title);
        updateNormalLine.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);

        doubleButtons.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);

        // Cancel shows only for a non-forced INIT version. Close is hidden while DOING or when the
        // update is forced, so a forced DONE leaves only the sure button.
        cancelView.setVisibility(version.isStatus(Version.DownloadStatus.INIT) && !version.isForce() ? View.VISIBLE : View.GONE);
        closeView.setVisibility(version.isStatus(Version.DownloadStatus.DOING) || version.isForce() ? View.GONE : View.VISIBLE);

        // The divider follows the cancel button, so it disappears whenever cancel does.
        dividerView.setVisibility(cancelView.getVisibility());

        sureView.setText(sureText);
        cancelView.setText(version.cancelText);
    }

    private void startDownload() {
        if (NetworkUtils.isNetworkAvailable()) {

            dividerView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            // Resetting to 0 and switching to DOING before the redraw makes the dialog swap to the
            // progress view at 0%.
            version.setPercent(0);
            version.setStatus(Version.DownloadStatus.DOING);
            updateDialogState();

            Timber.d("downloadPath: " + FileUtil.getDownloadApkFile());
            Timber.d("downloadUrl: " + version.downUrl);
        } else {
            // Offline, the status stays INIT and only a toast is shown.
            AppNative.toast(getString(R.string.error_no_network));
        }
    }

    public void systemNotify() {

    }

    public void handleVersion(Version version) {
        // Only an INIT version is checked against the local APK; any other status is kept as
        // given.
        if (version.isStatus(Version.DownloadStatus.INIT)) {
            File downloadFile = new File(FileUtil.getDownloadApkFile());
            // 如果本地安装包存在，而且和远程一致。则直接改成DONE状态
            if (downloadFile.exists() && SystemUtils.verify(downloadFile, version.md5)) {
                version.setStatus(Version.DownloadStatus.DONE);
            }
        }

        Timber.d("DONE ? " + version.isStatus(Version.DownloadStatus.DONE));

        // Stored before the dialog is drawn, because updateDialogState and the click handlers read
        // this field.
        this.version = version;
        versionDialog.setVisibility(View.VISIBLE);
        updateDialogState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccessEvent(ShareSuccessEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN.
        com.norrovex.colorgo.manager.CocosCallbackManager.getInstance().putShareSuccess(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes that come without a new resume do nothing.
        if (resumed && hasFocus) {
            AppNative.dataHandle();
            if (launchWebFlag) {
                launchWebFlag = false;
                AppNative.launchWebCallback();
            }
            resumed = false;
        }
    }

    public void setLaunchImgGone() {
        // launchImage is null until initVersionDialog runs, so an earlier call does nothing.
        if (launchImage != null) {
            launchImage.setVisibility(View.GONE);
        }
    }
}
