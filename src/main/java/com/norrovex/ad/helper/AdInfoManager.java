/*
 * Holds the key-value data attached to every ad log. A single map collects init parameters,
 * restored and appended user info, and device fields, and getExtraData hands that same map to the
 * sender. init stores the Context, starts the identifier SDK unless isHwApp is set, then merges
 * params, saved user info and device fields in that order. appendUserInfo records non-empty
 * values, may reset stored prices, merges the values into the extra data and saves the user info
 * as JSON for the next start.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovex.ad.helper.device.DeviceInfoUtils;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADPriceUtils;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.MsgUtils;

import java.util.HashMap;

public class AdInfoManager {

    /**
     * Despite its name, this is the extra-data map returned by getExtraData. Init params, user
     * info and device fields all land here, and later puts overwrite earlier ones under the same
     * key.
     */
    private final HashMap<String,String> deviceInfo = new HashMap<>();
    /**
     * Only the user info, kept apart so appendUserInfo can save it without the device fields.
     */
    private final HashMap<String,String> userInfo = new HashMap<>();
    /**
     * Set by init. appendUserInfo and resetPriceIfNeeded need it, so they rely on init having run.
     */
    private Context context;

    /**
     * 广告事件上传，APIVersion 版本号
     */
    @SuppressWarnings("all")
    protected final static String LOG_API_VERSION = "0.6.0";

    private AdInfoManager(){}
    private static volatile AdInfoManager instance;
    /**
     * Double-checked locking on the volatile field creates exactly one instance on first use.
     */
    protected static AdInfoManager getInstance(){
        if(instance == null){
            synchronized (AdInfoManager.class){
                if(instance == null){
                    instance = new AdInfoManager();
                }
            }
        }
        return instance;
    }

    private void initIdentifier(Context context){
        // When isHwApp is true, no identifier setup happens at all.
        if(InitializeManager.getInstance().getSDKBuilder().getHelperBuilder().isHwApp()){
            return;
        }
        try {
            // Both identifier steps share one try block. A failure is only logged, and init
            // carries on.
            JLibrary.InitEntry(context);
            new IdentifierInitializer(context,
                    new IdentifierInitializer.IdentifierCallback() {
                        @Override
                        public void onIdentified(boolean support) {
                            Log.e("ACME-AD-ID","initIdentifier support : " + support);
                        }
                    });
        }catch (Exception e){
            Log.e("ACME-AD-ID","initIdentifier fail");
        }
    }

    private void initDeviceInfo(Context context){
        // Runs last in init, so these keys overwrite any same-named values from params or saved
        // user info.
        deviceInfo.put("os","android");
        deviceInfo.put("platform","gnandroid");
        deviceInfo.put("v", DeviceInfoUtils.getVersionName(context));
        deviceInfo.put("deviceId", DeviceInfoUtils.getDeviceId(context));
        deviceInfo.put("mac", DeviceInfoUtils.getMacAddress(context));
        deviceInfo.put("androidId", DeviceInfoUtils.getAndroidId(context));
        deviceInfo.put("imei",DeviceInfoUtils.getImei(context));
        deviceInfo.put("package", DeviceInfoUtils.getPackageName(context));
        // Example: manufacturer M, model X and release 10 give "M|X|10".
        String userAgent = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
        deviceInfo.put("useragent", userAgent);
    }



    /**
     * Restores the JSON saved by appendUserInfo into extra data and the userInfo field, so the
     * next appendUserInfo saves it again with the new keys. An empty or unparsable value leaves
     * both unchanged.
     */
    private void loadUserInfo(Context context){
        try {
            ADSPUtils sharedPreferences = ADSPUtils.getInstance(context);
            String data = sharedPreferences.getString("log_user_info", "");
            HashMap<String,String> dataMap = null;
            if(!TextUtils.isEmpty(data)){
                Gson gson = new Gson();
                dataMap = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
            }
            // Covers both an empty stored string and JSON that Gson turns into null or an empty
            // map.
            if(dataMap != null && !dataMap.isEmpty()){
                userInfo.putAll(dataMap);
                // Restored keys go into the same map init already filled, so they override init
                // params with the same name.
                addExtraData(dataMap);
            }
            ADLog.logPrivacy("---》 read local log user info = " + data);
        }catch (Exception e){
            e.printStackTrace();
            ADLog.e("---》 init log user info error = " + MsgUtils.getError(e));
        }

    }

    private void resetPriceIfNeeded(String key , String value) {
        // Only the key "re_attr" does anything. Its value must parse to exactly 1 to reset stored
        // prices, so "1" and "01" reset, while "2", " 1" or an unparsable value count as no reset.
        if(TextUtils.equals("re_attr" , key)){
            int reAttr = 0;
            try {
                reAttr = Integer.parseInt(value);
            }catch (Exception ignore){

            }
            if(reAttr == 1){
                ADPriceUtils.resetPriceValues(context);
            }
            ADLog.w("!!! reset local price value !!! re_attr = " + reAttr + " | " + (reAttr == 1 ? " Reset " : " UnReset"));
        }
    }

    /**
     * 添加到额外参数上报
     */
    protected void addExtraData(HashMap<String,String> params){
        // Goes through the singleton rather than this. Both are the same object once getInstance
        // has created it.
        AdInfoManager.getInstance().getExtraData().putAll(params);
    }

    protected void appendUserInfo(HashMap<String,String> params){
        // Null or empty values are skipped, so they neither clear a stored value nor reach
        // resetPriceIfNeeded.
        for (String key : params.keySet()) {
            String value = params.get(key);
            if(TextUtils.isEmpty(value)){
                continue;
            }
            userInfo.put(key , value);
            resetPriceIfNeeded(key ,value);
        }
        // The whole accumulated user info is merged and saved, not just params. It is stored as
        // JSON under "log_user_info", which loadUserInfo reads on the next init.
        addExtraData(userInfo);
        Gson gson = new Gson();
        String data = gson.toJson(userInfo);
        ADSPUtils sharedPreferences = ADSPUtils.getInstance(context);
        sharedPreferences.putString("log_user_info" , data);
        ADLog.logPrivacy("---》 set log user info = " + data);
    }

    protected HashMap<String,String> getExtraData(){
        // Returns the live map, not a copy, so anything a caller adds appears in every later log.
        return deviceInfo;
    }



    protected void init(Context context , HashMap<String,String> params){
        this.context = context;
        initIdentifier(context);
        // A null params map is allowed and simply skipped.
        if(params != null) deviceInfo.putAll(params);
        // This order sets the precedence for duplicate keys: device fields beat saved user info,
        // which beats params.
        loadUserInfo(context);
        initDeviceInfo(context);
    }
}
