/*
 * Sends attribution parameters as a GET query to a submit endpoint and, in debug mode, records
 * each outcome for the on-device debug list. init reads the enable flag from AdInfoManager's extra
 * data and loads the excluded key names; before init, submit sends with nothing excluded. submit
 * merges the caller's parameters with the extra data, drops excluded keys and enqueues the request
 * on HttpClient. The callback then adds a DebugLogEntry to DebugLogManager when the SDK builder
 * reports debug mode.
 */
package com.norrovex.ad.helper;

import android.content.Context;

import com.norrovex.ad.helper.config.ConfigKeys;
import com.norrovex.ad.helper.debug.DebugLogManager;
import com.norrovex.ad.helper.device.DeviceInfoUtils;
import com.norrovex.ad.helper.log.DebugLogEntry;
import com.norrovex.ad.helper.net.HttpClient;
import com.norrovex.ad.helper.http.api.ResultCallback;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.util.ADLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionSubmitter {
    private static volatile AttributionSubmitter instance;
    private boolean enabled = true;
    private static String LOG_TAG = "STARRY-AD-SUBMIT-TASK";

    private AttributionSubmitter() {
    }

    private final List<String> excludedKeys = new ArrayList<>();

    /**
     * True only when the response parses as JSON with an object under "data"; getJSONObject throws
     * for a missing or non-object value, so those cases, like unparseable text, reach the catch
     * and give false.
     */
    private boolean hasData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            return dataObject != null;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


    protected static AttributionSubmitter getInstance() {
        if (instance == null) {
            synchronized (AttributionSubmitter.class) {
                if (instance == null) {
                    instance = new AttributionSubmitter();
                }
            }
        }
        return instance;
    }


    protected void init(Context context) {
        String isEnabledStr = AdInfoManager.getInstance().getExtraData().get("enable_submit_task");
        // Any value that parses to 1 enables submitting; "0" or "2" disables it.
        enabled = Integer.parseInt(isEnabledStr) == 1;
        excludedKeys.addAll(Arrays.asList(ConfigKeys.KEYS));
    }

    protected void submit(HashMap<String, String> params) {
        if (!enabled) return;
        HashMap<String, String> extraData = AdInfoManager.getInstance().getExtraData();
        // Copies params so the caller's map stays unchanged; putAll then lets extra data win on
        // shared keys. Example: params {event=open, cv=3} and extra {cv=5, uid=u1} merge to
        // {event=open, cv=5, uid=u1}, and filtering leaves {event=open}.
        HashMap<String, String> data = new HashMap<>(params);
        data.putAll(extraData);

        HashMap<String, String> filtered = new HashMap<>();
        Set<String> keys = data.keySet();
        for (String key : keys) {
            if (excludedKeys.contains(key)) {
                continue;
            }
            filtered.put(key, data.get(key));
        }

        // The system property colorgo.attributionUrl, when set, replaces the default endpoint; the
        // filtered map becomes the query string.
        String url = System.getProperty("colorgo.attributionUrl", "https://api.attribution.example/sa/adm/api/attribution/submitTask") + "?" + DeviceInfoUtils.toQueryString(filtered);
        HttpClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onError(int code, String msg) {
                ADLog.logPrivacy(LOG_TAG, "SubmitTask 上报错误" + " url = " + url + ", code = " + code + ", msg = " + msg);
                if (InitializeManager.getInstance().getSDKBuilder().isDebug()) {
                    String event = (filtered == null || filtered.isEmpty()) ? "unknown" : filtered.get("event");
                    DebugLogEntry entry = new DebugLogEntry(false, event, DeviceInfoUtils.getTime(), url, "", msg, code);
                    DebugLogManager.getInstance().addLog(entry);
                }
            }

            @Override
            public void onSuccess(String response) {
                ADLog.logPrivacy(LOG_TAG, "SubmitTask 上报成功" + " url = " + url + ", 响应 = " + response);
                if (InitializeManager.getInstance().getSDKBuilder().isDebug()) {
                    String msg = "";
                    int code = 0;
                    try {
                        // If parsing stops part way, msg and code keep what was read so far,
                        // otherwise "" and 0.
                        JSONObject responseObject = new JSONObject(response);
                        msg = responseObject.getString("msg");
                        code = responseObject.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String event = (filtered == null || filtered.isEmpty()) ? "unknown" : filtered.get("event");
                    // success is hasData, not the HTTP outcome, so a reply without a data object
                    // is listed as failed and the adapter shows its code and msg instead of the
                    // body.
                    DebugLogEntry entry = new DebugLogEntry(hasData(response), event, DeviceInfoUtils.getTime(), url, response, msg, code);
                    DebugLogManager.getInstance().addLog(entry);
                }
            }
        });
    }
}
