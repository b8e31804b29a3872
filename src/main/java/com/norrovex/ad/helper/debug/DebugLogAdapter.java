/*
 * Binds DebugLogEntry items to list rows for the debug screen. Each row shows url, time and event,
 * and its background and response text depend on success: successful entries show the raw
 * response, failed ones show code and message. Two buttons per row copy the entry's url or
 * response through DebugLogManager's clipboard helper. The adapter keeps the list it was given, so
 * entries added to that same list appear after a notify call.
 */
package com.norrovex.ad.helper.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovex.ad.helper.DrawableRes;
import com.norrovex.ad.helper.IdRes;
import com.norrovex.ad.helper.LayoutRes;
import com.norrovex.ad.helper.log.DebugLogEntry;

import java.util.List;

public class DebugLogAdapter extends RecyclerView.Adapter<DebugLogAdapter.ViewHolder> {

    /**
     * Read when the adapter is constructed, so DebugLogManager.init must come first; it is used to
     * load the row background drawables.
     */
    private Context context = DebugLogManager.getInstance().getContext();

    private void onUrlCopyClick(int position, View view) {
        String url = logs.get(position).url;
        DebugLogManager.getInstance().copyToClipboard("url", url);
    }

    private void onResponseCopyClick(int position, View view) {
        String response = logs.get(position).response;
        DebugLogManager.getInstance().copyToClipboard("resp", response);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DebugLogEntry entity = logs.get(position);
        // A null entry is skipped and the row is not rebound.
        if (entity == null) {
            return;
        }
        holder.urlText.setText(entity.url);
        holder.timeText.setText("时间 ：" + entity.time);
        holder.eventText.setText("事件 ：" + entity.event);


        if (entity.success) {
            holder.responseText.setText(entity.response);
            holder.itemView.setBackground(ContextCompat.getDrawable(context, DrawableRes.shape_item_success));
        } else {
            holder.itemView.setBackground(ContextCompat.getDrawable(context, DrawableRes.shape_item_failed));
            holder.responseText.setText("code = " + entity.code + ", msg = " + entity.message);
        }

        // Listeners are replaced on each bind, so a recycled row copies from the entry it is
        // currently bound to.
        holder.copyUrlButton.setOnClickListener((v) -> {
            onUrlCopyClick(position, v);
        });
        holder.copyResponseButton.setOnClickListener((v) -> {
            onResponseCopyClick(position, v);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_debug_log, parent, false);
        return new ViewHolder(itemView);
    }

    private List<DebugLogEntry> logs;

    public DebugLogAdapter(List<DebugLogEntry> logs) {
        this.logs = logs;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return logs == null ? 0 : logs.size();
    }

    /**
     * Looks up the six child views once per inflated row, so binding only sets text, backgrounds
     * and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView eventText;
        TextView timeText;
        TextView urlText;
        TextView responseText;
        Button copyUrlButton;
        Button copyResponseButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            eventText = itemView.findViewById(IdRes.tv_event);
            timeText = itemView.findViewById(IdRes.tv_request_time);
            urlText = itemView.findViewById(IdRes.tv_request_url);
            responseText = itemView.findViewById(IdRes.tv_response);
            copyUrlButton = itemView.findViewById(IdRes.btn_copy_url);
            copyResponseButton = itemView.findViewById(IdRes.btn_copy_response);
        }
    }
}
