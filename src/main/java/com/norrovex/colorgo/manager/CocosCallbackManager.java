/*
 * Holds at most one pending JSON result per key for the game. Each put method serialises its
 * object with a new Gson and overwrites that key, and the reader takes the whole map through
 * getCallbacks. Values are plain strings, so the reader needs no model classes.
 */
package com.norrovex.colorgo.manager;

import com.google.gson.Gson;
import com.norrovex.colorgo.model.CocosData;
import com.norrovex.colorgo.model.VideoAdData;
import com.norrovex.colorgo.model.event.ShareSuccessEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Native results waiting for the game: each is kept as a JSON string under the key that
 * AppNative.dataHandle reads when the game screen regains focus, and dataHandle then empties the
 * queue. A newer result under the same key replaces the older one.
 */
public class CocosCallbackManager {

    /**
     * Created eagerly when the class loads, so every caller shares one queue.
     */
    private static final CocosCallbackManager instance = new CocosCallbackManager();

    /**
     * A ConcurrentHashMap, so puts from other threads can happen while the reader iterates and
     * clears without a ConcurrentModificationException.
     */
    private final Map<String, String> callbacks = new ConcurrentHashMap<>();

    private CocosCallbackManager() {
    }

    public static CocosCallbackManager getInstance() {
        return instance;
    }

    /**
     * The live queue: clearing it drops the results handed over.
     */
    public Map<String, String> getCallbacks() {
        return callbacks;
    }

    public void putLoginUserInfo(CocosData data) {
        // Serialised at put time, so later changes to data do not reach the stored string.
        callbacks.put("login_user_info", new Gson().toJson(data));
    }

    public void putChangeUserInfo(CocosData data) {
        callbacks.put("change_user_info", new Gson().toJson(data));
    }

    public void putRefreshUserInfo(CocosData data) {
        callbacks.put("refresh_user_info", new Gson().toJson(data));
    }

    public void putLoginOff(CocosData data) {
        callbacks.put("login_off", new Gson().toJson(data));
    }

    public void putVideoAdCallback(VideoAdData data) {
        callbacks.put("video_ad_callback", new Gson().toJson(data));
    }

    /**
     * A flag without data: the game only needs to know it was asked.
     */
    public void putRefreshVipAndGold() {
        // "{}" keeps every stored value valid JSON, so the reader can parse all entries the same
        // way.
        callbacks.put("refreshVipAndGoldCallBack", "{}");
    }

    /**
     * A flag without data: the game only needs to know it was asked.
     */
    public void putSkipTaskCenter() {
        callbacks.put("skipTaskCenterCallBack", "{}");
    }

    public void putShareSuccess(ShareSuccessEvent event) {
        // The @SerializedName on ShareSuccessEvent makes this {"showToast":true} or
        // {"showToast":false}.
        callbacks.put("share_success", new Gson().toJson(event));
    }
}
