/*
 * Builds a plain-text report of build, channel, device-identifier and system details and shows it
 * in one TextView. BaseActivity's onCreate drives it: createContentView inflates the layout,
 * bindViews looks up the text view, and loadData then assembles every line in a StringBuilder and
 * sets it once. isReleaseBuild feeds both the first report line and the debugLog field. loadData
 * appends that field at the end only for builds that are not release builds.
 */
package com.norrovex.colorgo.ui;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.model.DeviceDetailInfo;
import com.norrovex.colorgo.model.PhoneInfo;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.ui.titlebar.TitleBarStyles;
import com.norrovex.colorgo.util.MacUtil;
import com.norrovex.colorgo.util.SystemUtils;

public class VersionInfoActivity extends BaseActivity {
    /**
     * Filled by isReleaseBuild only when it returns false. loadData reads it afterwards, so
     * isReleaseBuild must be called first.
     */
    private String debugLog;
    private TextView infoView;


    /**
     * Returns true only when SystemUtils reports the APK as not debuggable; the second combination
     * yields the same value, since isReleaseBuild && !(!isReleaseBuild) equals isReleaseBuild. For
     * a debuggable build it also stores the single collected log line in debugLog.
     */
    private boolean isReleaseBuild() {
        StringBuilder logBuffer = new StringBuilder();
        boolean isReleaseBuild = !SystemUtils.isApkDebugable(getApplication());
        if (!isReleaseBuild) {
            logBuffer.append("发布配置: 当前为开发包\n");
        }

        boolean isNoReleaseCode = !isReleaseBuild;
        isReleaseBuild = isReleaseBuild && !isNoReleaseCode;
        if (!isReleaseBuild) {
            debugLog = logBuffer.toString();
        }
        return isReleaseBuild;
    }

    @Override
    protected View createContentView(ViewGroup containerView, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_version_info, containerView, false);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View contentView) {
        infoView = findViewById(R.id.tvContent);
    }

    @Override
    protected void configureTitleBar(TitleBar titleBarOptions) {
        titleBarOptions.setStyle(TitleBarStyles.defaultStyle());
        titleBarOptions.setTitle("版本信息");
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        try {
            StringBuilder infoBuffer = new StringBuilder();
            // Must run before the debug-log block at the end, which relies on debugLog having been
            // set by this call.
            boolean isReleaseBuild = isReleaseBuild();

            // 当前版本是否可上线
            infoBuffer.append(String.format("[可否上线] %s \n", isReleaseBuild ? "可上线" : "不可上线"));


            // 接口环境
            infoBuffer.append(String.format("[接口环境] %s \n", "正式环境"));


            // 发布时间
            infoBuffer.append(String.format("[发布时间] %s \n", SystemUtils.getBuildTime()));

            // getPackageInfo throws NameNotFoundException if the package is missing; the catch
            // below then leaves the view's text unchanged, since setText is only reached at the
            // very end.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // VERSION CODE
            if (packageInfo != null) {
                infoBuffer.append(String.format("[市场版本号] %s \n", "" + packageInfo.versionCode));
                infoBuffer.append(String.format("[市场版本名] %s \n", packageInfo.versionName));
            }
            infoBuffer.append(String.format("[市场渠道] %s \n", com.norrovex.colorgo.app.App.CHANNEL));
            // An empty or null CID is shown as a fixed placeholder instead of a blank value.
            infoBuffer.append(String.format("[cid渠道] %s \n", !TextUtils.isEmpty(com.norrovex.colorgo.app.App.CID) ? com.norrovex.colorgo.app.App.CID : "空"));
            infoBuffer.append("--------------------------------------------\n");

            // IMEI & MAC
            DeviceDetailInfo deviceDetail = App.getDeviceDetailInfo();
            String imei = PhoneInfo.getIMEI();
            String macAddress = MacUtil.getMacFromHardware(App.getInstance());

            // Empty identifiers get readable placeholders, and TextUtils.isEmpty treats null and
            // "" alike.
            infoBuffer.append(String.format("[IMEI] %s \n", TextUtils.isEmpty(imei) ? "no permission" : imei));
            infoBuffer.append(String.format("[MAC] %s \n", TextUtils.isEmpty(macAddress) ? "fail get mac address" : macAddress));

            // The three IDs are printed only when App has device details; a null field prints as
            // "null" through String.format.
            if (deviceDetail != null) {
                infoBuffer.append(String.format("[OAID] %s \n", deviceDetail.oaid));
                infoBuffer.append(String.format("[VAID] %s \n", deviceDetail.vaid));
                infoBuffer.append(String.format("[AAID] %s \n", deviceDetail.aaid));
            }


            // API
            infoBuffer.append(String.format("[API] %s\n", 6));

            // 系统版本
            infoBuffer.append(String.format("[PHONE_SDK_SYS] %1s, %2s \n", Build.VERSION.SDK_INT, Build.VERSION.RELEASE));


            // 硬件平台
            infoBuffer.append(String.format("[PHONE_MANU_MODEL] %1s, %2s \n", Build.MANUFACTURER, Build.MODEL));

            infoBuffer.append(String.format("[DEBUG & LOG_COCOS & TEST] %1s,%2s,%3s \n", false, false, false));



            // debug log of non-release builds
            if (!isReleaseBuild && !TextUtils.isEmpty(debugLog)) {
                infoBuffer.append("--------------------------------------------\n");
                infoBuffer.append("[LOG]: " + "\n");
                infoBuffer.append(debugLog + "\n");
            }
            infoView.setText(infoBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
