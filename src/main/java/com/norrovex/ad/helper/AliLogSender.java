/*
 * Sends ad event logs as HTTP GET requests. initLogUrl reads an enable flag and the project,
 * logstore and host values from AdInfoManager's extra data and builds the track address once.
 * sendLog merges event fields, fixed extra-data fields and optional listener parameters. An
 * intercepting listener is handed the result; otherwise the result is encoded into the URL, sent,
 * and the outcome reported back to the listener. Until initLogUrl has produced an address, sendLog
 * returns without sending.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.text.TextUtils;

import com.norrovex.ad.helper.device.DeviceInfoUtils;
import com.norrovex.ad.helper.net.HttpClient;
import com.norrovex.ad.helper.http.api.ResultCallback;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.OnSendLogListener;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.util.ADLog;

import java.util.HashMap;
import java.util.Map;

public class AliLogSender {

    private static String TAG = "ACME-AD-LOG";

    /**
     * Stays null until initLogUrl runs, and is empty when sending is disabled. sendLog checks it
     * as well as enabled.
     */
    private String logUrl;
    /**
     * Starts true, but initLogUrl replaces it with the value of "enable_ali_log".
     */
    private boolean enabled = true;

    private void checkNotEmpty(String value){
        if(TextUtils.isEmpty(value)){
            // Null and empty values both fail here, with a NullPointerException.
            throw new NullPointerException("ali log " +value + " is empty. please add it");
        }
    }

    private AliLogSender(){}
    private static volatile AliLogSender instance;
    protected static AliLogSender getInstance(){
        if(instance == null){
            synchronized (AliLogSender.class){
                if(instance == null){
                    instance = new AliLogSender();
                }
            }
        }
        return instance;
    }

    /**
     * 构建AD数据上报Log参数
     * @param e event id
     * @param ev event value
     * @param params other params
     * @return 全部上报参数
     */
    private HashMap<String,String> buildLogParams(String e , String ev , HashMap<String,String> params){
        HashMap<String,String> extraData = AdInfoManager.getInstance().getExtraData();
        // Starts from a copy of the caller's params. The fixed keys below overwrite caller keys
        // with the same name, and the caller's map is left untouched. A null params map throws
        // here.
        HashMap<String,String> result = new HashMap<>(params);
        result.put("e",e);
        result.put("ev",ev);
        result.put("APIVersion", AdInfoManager.LOG_API_VERSION);
        // These four are copied as-is, so a missing key is sent as null. "wxscene" takes the value
        // stored under "channel".
        result.put("gameid",extraData.get("gameid"));
        result.put("useragent",extraData.get("useragent"));
        result.put("wxscene",extraData.get("channel"));
        result.put("v",extraData.get("v"));
        // Empty or missing values default to "0"; for example, no "uid" in the extra data sends
        // uid=0.
        result.put("ct",TextUtils.isEmpty(extraData.get("ct")) ? "0" : extraData.get("ct"));
        result.put("fu",TextUtils.isEmpty(extraData.get("fu")) ? "0" : extraData.get("fu"));
        result.put("cid",TextUtils.isEmpty(extraData.get("cid")) ? "0" : extraData.get("cid"));
        result.put("uid",TextUtils.isEmpty(extraData.get("uid")) ? "0" : extraData.get("uid"));
        // The app-type flag decides the extra fields. One branch sends "cv" from remote configs
        // ("0" when configs or the value are absent), read from the debug key "test_cv" in debug
        // mode and from "cv" otherwise. The other sends "at" and "st".
        if(InitializeManager.getInstance().getSDKBuilder().getHelperBuilder().isHwApp()){
            HashMap<String, String> configs = HelperManager.getInstance().getFirebaseRemoteConfigs();
            String cv = configs == null ? "0" : configs.get(InitializeManager.getInstance().getSDKBuilder().isDebug() ? "test_cv" : "cv");
            result.put("cv",TextUtils.isEmpty(cv) ? "0" : cv);
        }else {
            result.put("at",TextUtils.isEmpty(extraData.get("at")) ? "0" : extraData.get("at"));
            result.put("st",TextUtils.isEmpty(extraData.get("st")) ? "0" : extraData.get("st"));
        }
        return result;
    }

    protected void initLogUrl(Context context){
        HashMap<String, String> extraData = AdInfoManager.getInstance().getExtraData();
        // Integer.parseInt throws NumberFormatException if "enable_ali_log" is missing or not a
        // number, leaving enabled and logUrl unchanged. Only a value that parses to exactly 1
        // enables sending.
        this.enabled = Integer.parseInt(extraData.get("enable_ali_log")) == 1;
        StringBuilder urlBuilder = new StringBuilder();
        if(enabled){
            String projectName = extraData.get("ali_log_project");
            String logstore = extraData.get("ali_log_logstore");
            String host = extraData.get("ali_log_host");
            checkNotEmpty(projectName);
            checkNotEmpty(logstore);
            checkNotEmpty(host);
            // Example: project p, host h.com and logstore s give "p.h.com/logstores/s/track". No
            // scheme is added here.
            urlBuilder.append(projectName).append(".").append(host).append("/logstores/").append(logstore).append("/track");
        }
        logUrl = urlBuilder.toString();
        if(TextUtils.isEmpty(logUrl)){
            if(enabled){
                throw new NullPointerException("ali log params : PROJECT | LOGSTORE | HOST is empty");
            }
        }
    }


    protected void sendLog(final String e , final String ev , HashMap<String,String> params){
        // Returns quietly when sending is disabled, when the event id is empty, or when no address
        // has been built.
        if(!enabled || TextUtils.isEmpty(e) || TextUtils.isEmpty(logUrl)) return;
        final OnSendLogListener listener = HelperManager.getInstance().getAliLogListener();
        // Listener parameters are merged after the built ones, so they override both caller and
        // fixed keys with the same name.
        Map<String, String> listenerParams = listener == null ? null : listener.asyncAllParams();
        final HashMap<String, String> logParams = buildLogParams(e,ev ,params);
        if (listenerParams != null && !listenerParams.isEmpty()) {
            logParams.putAll(listenerParams);
        }
        // An intercepting listener receives the finished address and parameters, and no request is
        // sent.
        if(listener != null && listener.interceptSend()){
            ADLog.logPrivacy(TAG, "alilog has been intercepted , sdk will not send.");
            if(listener != null){
                listener.interceptAfter(logUrl , logParams);
            }
            return;
        }
        // The merged parameters and base address go to DeviceInfoUtils.buildUrl, and the URL it
        // returns is requested with GET.
        String url = DeviceInfoUtils.buildUrl(logUrl, logParams);
        ADLog.logPrivacy(TAG,"< 开始发送阿里日志 > url = " + url);
        // On success the listener gets the base address and the merged parameters; on failure it
        // gets the code and message. Without a listener, both outcomes are only logged.
        HttpClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ADLog.i(TAG,"< 阿里日志发送成功 > 事件 e = " + e);
                if(listener != null){
                    listener.onSuccessListener(logUrl , logParams);
                }
            }

            @Override
            public void onError(int code, String message) {
                ADLog.e(TAG,"< 阿里日志发送失败 > code = " + code + " , msg = " + message);
                if(listener != null){
                    listener.onErrorListener(code , message);
                }
            }
        });

    }
}
