/*
 * Runs the app through GameHost with debug mode on, submits two attribution tasks, the second to a
 * missing path, and opens DebugLogActivity. It then checks the RecyclerView rows and their copy
 * buttons. Each submit waits until the debug log count grows, so the screen is opened only after
 * both results exist.
 */
package com.norrovex.ad.helper.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovex.ad.helper.IdRes;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.stub.GameHost;
import com.norrovex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The debug log screen (U13): attribution results of a debug build, newest first, with copy
 * buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugLogScreenTest {

    private final GameHost host = new GameHost();

    /**
     * Waits on the count rather than on the event name, since each submit in debug mode adds
     * exactly one entry.
     */
    private void submit(String event, int entries) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", event);
        HelperManager.getInstance().submitTask(params);
        host.await(() -> DebugLogManager.getInstance().getLogs().size() == entries);
    }

    private String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private String copy(View item, int button) {
        // Clicking the copy button should put the row's text on the system clipboard, which is
        // read back as the first clip item.
        item.findViewById(button).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void attributionResultsListedNewestFirstAndCopied() throws Exception {
        StubServer server = StubServer.shared();
        server.reset();
        // Starts the app with no launch link, so the SDK is up before debug mode is switched on.
        host.start(null);
        InitializeManager.getInstance().getSDKBuilder().setDebug(true);
        // Emptied first so the counts 1 and 2 that submit waits for refer only to this test's
        // entries.
        DebugLogManager.getInstance().getLogs().clear();
        submit("level_up", 1);
        // Sends the next task to a path the stub server does not serve, giving a 404; finally
        // restores the real attribution URL.
        System.setProperty(StubServer.ATTRIBUTION_URL_PROPERTY, server.getUrl() + "/gone");
        try {
            submit("purchase", 2);
        } finally {
            server.installSystemProperties();
        }
        host.foreground().startActivity(new Intent(host.foreground(), DebugLogActivity.class));
        // Settling lets layout run, so the RecyclerView has created its child rows before they are
        // read.
        host.settle();
        RecyclerView list = host.foreground().findViewById(IdRes.rv_debug_log);
        assertEquals(2, list.getChildCount());
        // Row 0 is the later purchase submit and row 1 the earlier level_up, so the list shows
        // newest first.
        View failed = list.getChildAt(0);
        View ok = list.getChildAt(1);
        assertEquals("事件 ：purchase", text(failed, IdRes.tv_event));
        // A failed request shows the HTTP status code and message instead of a body.
        assertEquals("code = 404, msg = Not Found", text(failed, IdRes.tv_response));
        assertEquals("事件 ：level_up", text(ok, IdRes.tv_event));
        String response = text(ok, IdRes.tv_response);
        assertTrue(response, response.contains("\"task_id\""));
        String url = text(failed, IdRes.tv_request_url);
        assertTrue(url, url.startsWith(server.getUrl() + "/gone?") && url.contains("event=purchase"));
        // Each copy button copies exactly the text shown in its row.
        assertEquals(url, copy(failed, IdRes.btn_copy_url));
        assertEquals(response, copy(ok, IdRes.btn_copy_response));
    }
}
