/*
 * Implements the ad-log helper interface by forwarding each call to this package's singletons.
 * initSDK sets up debug logging, ad info, the log sender and the attribution submitter. The other
 * methods pass their maps straight to AdInfoManager, AttributionSubmitter or AliLogSender. initSDK
 * has to come first, because the log sender reads its settings from the extra data that
 * AdInfoManager.init fills.
 */
package com.norrovex.ad.helper;

import android.content.Context;

import com.norrovex.ad.helper.debug.DebugLogManager;
import com.norrovex.adbase.helper.IADLogHelper;

import java.util.HashMap;

public class ADHelper implements IADLogHelper {

    @Override
    public void initSDK(Context context , HashMap<String,String> map) {
        // Order matters: AdInfoManager.init fills the extra data that initLogUrl then reads. Any
        // exception, including those initLogUrl throws for missing keys, is printed and skips the
        // remaining steps.
        try {
            DebugLogManager.getInstance().init(context);
            AdInfoManager.getInstance().init(context , map);
            AliLogSender.getInstance().initLogUrl(context);
            AttributionSubmitter.getInstance().init(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void addExtraData(HashMap<String,String> data) {
        AdInfoManager.getInstance().addExtraData(data);
    }

    @Override
    public void appendUserInfo(HashMap<String,String> userInfo) {
        AdInfoManager.getInstance().appendUserInfo(userInfo);
    }

    @Override
    public void submitTask(HashMap<String,String> params) {
        AttributionSubmitter.getInstance().submit(params);
    }

    @Override
    public void starryLog(String e, String ev, HashMap<String,String> params) {
        AliLogSender.getInstance().sendLog(e , ev , params);
    }
}
