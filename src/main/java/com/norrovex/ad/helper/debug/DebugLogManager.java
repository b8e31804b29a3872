/*
 * Keeps the debug submit log as a newest-first list stored through ADSPUtils under
 * "debug_log_key", and holds the context used for clipboard access. init must run before addLog,
 * getContext or copyToClipboard, since it sets both the context and the list.
 */
package com.norrovex.ad.helper.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norrovex.ad.helper.log.DebugLogEntry;
import com.norrovex.adbase.util.ADSPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DebugLogManager {
    private static volatile DebugLogManager instance;

    private Context context;
    public ArrayList<DebugLogEntry> logs;

    public static DebugLogManager getInstance() {
        if (instance == null) {
            synchronized (DebugLogManager.class) {
                if (instance == null) {
                    instance = new DebugLogManager();
                }
            }
        }
        return instance;
    }


    public void copyToClipboard(String title, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(title, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public Context getContext() {
        return context;
    }

    public List<DebugLogEntry> getLogs() {
        return logs;
    }

    public void init(Context context) {
        this.context = context;
        // The TypeToken carries the generic element type, so stored entries come back as
        // DebugLogEntry objects.
        Type type = new TypeToken<ArrayList<DebugLogEntry>>() {
        }.getType();
        logs = (ArrayList<DebugLogEntry>) ADSPUtils.getInstance(context).getObject("debug_log_key", type);
        if (logs == null || logs.isEmpty()) {
            logs = new ArrayList<>();
        }
    }

    public void addLog(DebugLogEntry entry) {
        // Trims before inserting: at 31 entries the oldest is dropped and the new one added, so a
        // list starting at 31 or fewer stays at 31 at most.
        if (logs.size() > 30) {
            logs.remove(logs.size() - 1);
        }
        logs.add(0, entry);
        // Every add rewrites the whole stored list.
        ADSPUtils.getInstance(context).putObject("debug_log_key", logs);
    }
}
