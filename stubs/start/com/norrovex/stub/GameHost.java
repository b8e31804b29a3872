package com.norrovex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovex.colorgo.AppActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the device and the Cocos game around the app, under Robolectric (test scope): boots
 * AppActivity as the launcher does, makes the game's bridge calls, passes on the user's taps, and
 * keeps the screen stack as Android would: a started activity comes to the front, a finished one
 * returns its result to the one below, which resumes and regains window focus. After each step it
 * lets the main looper and the background work settle and records what came out: the JS the game
 * received, toasts, screens started and finished.
 */
public final class GameHost {

    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final long QUIET_MS = 600;
    private static final long STEP_MS = 20;
    private static final long MAX_SETTLE_MS = 15000;

    private final List<Screen> screens = new ArrayList<>();
    private final List<String> output = new ArrayList<>();
    private final List<String> js = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    private boolean allowPermissions = true;
    private int drained;
    private int toastCount;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Starts AppActivity with the launcher's intent (and the given deep link, if any).
     */
    public AppActivity start(String deepLink) {
        // the device's own id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c9a2e7b1d4c08");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
        if (deepLink != null) {
            launch.setData(android.net.Uri.parse(deepLink));
        }
        push(launch, -1);
        settle();
        return (AppActivity) screens.get(0).controller.get();
    }

    /**
     * The game's bridge call: AppNative's method by name with one argument; returns its result.
     */
    public Object call(String method, String argument) {
        try {
            Object result = Cocos2dxJavascriptJavaBridge.callStaticMethod(method, argument);
            settle();
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The foreground screen regains window focus.
     */
    public void focus() {
        top().controller.windowFocusChanged(true);
        settle();
    }

    /**
     * The back key: to a shown dialog, else to the foreground screen.
     */
    public void back() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            foreground().onBackPressed();
        }
        settle();
    }

    public void click(String idName) {
        View view = find(idName);
        if (!view.performClick()) {
            view.callOnClick();
        }
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /**
     * How the user answers the next permission requests (allow by default).
     */
    public void allowPermissions(boolean allow) {
        allowPermissions = allow;
    }

    public Activity foreground() {
        return top().controller.get();
    }

    /**
     * The foreground screen's class and the texts it shows (a shown dialog's first), as
     * "idName=text" for each visible text view.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder(foreground().getClass().getSimpleName());
        Dialog dialog = shownDialog();
        if (dialog != null) {
            sb.append(" [dialog]");
            texts(dialog.getWindow().getDecorView(), sb);
            sb.append(" [screen]");
        }
        texts(foreground().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * The lines recorded since the last call: "JS ...", "TOAST ...", "START ...", "FINISH ...".
     */
    public List<String> drain() {
        List<String> lines = new ArrayList<>(output.subList(drained, output.size()));
        drained = output.size();
        return lines;
    }

    /**
     * Every JS string the game received, in order.
     */
    public List<String> js() {
        return js;
    }

    public List<String> toasts() {
        return toasts;
    }

    /**
     * Settles until the condition holds (or fails after the settle limit).
     */
    public void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + MAX_SETTLE_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in " + MAX_SETTLE_MS + " ms; output: " + output);
            }
            step();
        }
        settle();
    }

    /**
     * Runs the main looper, the GL thread and the screen stack until nothing has changed for
     * QUIET_MS; the looper's clock moves on with the wall clock.
     */
    public void settle() {
        long now = System.currentTimeMillis();
        long quietSince = now;
        long deadline = now + MAX_SETTLE_MS;
        while (now < deadline && now - quietSince < QUIET_MS) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            now = System.currentTimeMillis();
        }
    }

    private boolean step() {
        boolean busy = pump();
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        return busy;
    }

    private boolean pump() {
        int before = output.size();
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Cocos2dxActivity.waitForGLThread();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (String s : Cocos2dxJavascriptJavaBridge.takeEvaluated()) {
            js.add(s);
            output.add("JS " + s);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastCount < shown.size(); toastCount++) {
            String text = ReflectionHelpers.getField(Shadow.extract(shown.get(toastCount)), "text");
            toasts.add(text);
            output.add("TOAST " + text);
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            push(started.intent, started.requestCode);
        }
        // The bottom screen is never popped, so a finishing launcher activity stays here without
        // being stopped or destroyed, while Android would destroy it and leave the task.
        while (screens.size() > 1 && foreground().isFinishing()) {
            pop();
        }
        return busy || output.size() > before;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void push(Intent intent, int requestCode) {
        if (PERMISSION_REQUEST.equals(intent.getAction())) {
            answerPermissions(intent.getStringArrayExtra(PERMISSION_NAMES), requestCode);
            return;
        }
        // An intent without a component is only recorded here and no screen starts, while Android
        // would resolve it to a matching activity, or throw ActivityNotFoundException when none
        // matches.
        if (intent.getComponent() == null) {
            output.add("START " + intent.getAction() + " " + intent.getDataString());
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        output.add("START " + type.getSimpleName() + extras(intent));
        if (!screens.isEmpty()) {
            top().controller.pause();
        }
        ActivityController controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        if (!screens.isEmpty()) {
            top().controller.stop();
        }
        screens.add(new Screen(controller, requestCode));
    }

    private void pop() {
        Screen finished = screens.remove(screens.size() - 1);
        Activity activity = finished.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        output.add("FINISH " + activity.getClass().getSimpleName() + " result=" + shadow.getResultCode()
                + (shadow.getResultIntent() == null ? "" : extras(shadow.getResultIntent())));
        finished.controller.pause();
        Screen below = top();
        if (finished.requestCode >= 0) {
            shadowOf(below.controller.get()).callOnActivityResult(finished.requestCode, shadow.getResultCode(),
                    shadow.getResultIntent());
        }
        below.controller.restart().start().resume();
        below.controller.windowFocusChanged(true);
        finished.controller.stop().destroy();
    }

    /**
     * The system's permission dialog, answered as set by allowPermissions, to the fragments of the
     * foreground screen (the app asks through one).
     */
    private void answerPermissions(String[] names, int requestCode) {
        int[] results = new int[names.length];
        // No dialog appears and the answer comes at once, as allowPermissions was last set;
        // Android shows the system dialog and waits for the user to choose.
        Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        output.add("PERMISSION " + (allowPermissions ? "granted " : "denied ") + Arrays.toString(names));
        // Android hands the answer to the activity's onRequestPermissionsResult, which passes it
        // on only to the fragment that asked; here every framework fragment of the foreground
        // screen gets it, and the activity's own method is not called.
        for (android.app.Fragment fragment : foreground().getFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, names, results);
        }
    }

    private Screen top() {
        return screens.get(screens.size() - 1);
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        Dialog dialog = shownDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view == null) {
            view = foreground().findViewById(id);
        }
        if (id == 0 || view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + screen());
        }
        return view;
    }

    private static String extras(Intent intent) {
        return intent.getExtras() == null || intent.getExtras().isEmpty() ? "" : " " + intent.getExtras();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = "?";
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // a view without an id, or with a generated one
            }
            sb.append("\n  ").append(name).append('=').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }
}
