/*
 * Shows the stored debug submit log as a vertical list: onCreate reads the list held by
 * DebugLogManager and binds it through a DebugLogAdapter. notifyDataRefresh re-reads that list and
 * redraws; it needs onCreate to have run, since the adapter is created there.
 */
package com.norrovex.ad.helper.debug;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovex.ad.helper.IdRes;
import com.norrovex.ad.helper.LayoutRes;
import com.norrovex.ad.helper.log.DebugLogEntry;

import java.util.List;

public class DebugLogActivity extends Activity {

    private RecyclerView recyclerView;
    private DebugLogAdapter adapter;
    private List<DebugLogEntry> logs;

    public void notifyDataRefresh() {
        logs = DebugLogManager.getInstance().getLogs();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_debug_log);
        recyclerView = findViewById(IdRes.rv_debug_log);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // DebugLogManager.init must have run first, or this list is null and the adapter shows no
        // rows.
        logs = DebugLogManager.getInstance().getLogs();
        adapter = new DebugLogAdapter(logs);
        recyclerView.setAdapter(adapter);
    }

}
