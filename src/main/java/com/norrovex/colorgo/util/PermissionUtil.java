/*
 * Wraps runtime permission requests behind PermissionListener. request splits the asked
 * permissions into held and missing; with none missing it answers at once on the calling thread,
 * otherwise it hands the missing ones, the held list and the listener to a RequestFragment. The
 * fragment asks from onCreate, merges the system's answer into the held list, removes itself and
 * calls the listener once. Its fields are plain Java fields, so a fragment the system recreates
 * has none of them and reports nothing.
 */
package com.norrovex.colorgo.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks runtime permissions and asks for the missing ones. The game screen is a plain Activity
 * that does not pass permission results on, so a request is made by a small headless fragment
 * added to the screen, which receives the answer, reports it and removes itself.
 */
public class PermissionUtil {

    private static final String FRAGMENT_TAG = "PermissionUtil";
    private static final int REQUEST_CODE = 0x0501;

    public interface PermissionListener {
        void onSucceed(List<String> grantPermissionList);

        void onFailed(List<String> refusedPermissionList);
    }

    /**
     * The phone-state permission the device id (IMEI) needs.
     */
    public static void checkADPermission(Activity activity, PermissionListener listener) {
        // Only one permission is asked for, so onSucceed or onFailed always receives a one-element
        // list.
        request(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, listener);
    }

    /**
     * The storage permission for saving pictures into the public folder.
     */
    public static void checkPermission(Activity activity, Runnable onGranted, Runnable onDenied) {
        // Adapts two Runnables to a listener; the permission lists are dropped.
        request(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onSucceed(List<String> grantPermissionList) {
                onGranted.run();
            }

            @Override
            public void onFailed(List<String> refusedPermissionList) {
                onDenied.run();
            }
        });
    }

    /**
     * Answers at once when every permission is held; otherwise asks for the missing ones.
     */
    private static void request(Activity activity, String[] permissions, PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Before Android 6, a permission declared in the manifest is granted at install and
            // reports as granted here, so no fragment is added for it.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // For example, when both permissions are already held, onSucceed runs before request
        // returns and no fragment is added.
        if (missing.isEmpty()) {
            listener.onSucceed(granted);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // Only the missing permissions are asked for; the held ones travel in granted so that the
        // final answer still lists them.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.granted = granted;
        fragment.listener = listener;
        // commitAllowingStateLoss avoids the exception a commit throws after the activity has
        // saved its state; in that case the fragment may never be added and the listener never
        // called.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Asks for the permissions when added and reports the answer: onSucceed with every permission
     * when all were granted, else onFailed with the refused ones.
     */
    public static class RequestFragment extends Fragment {

        private String[] permissions;
        private List<String> granted;
        private PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreated after the app was killed has lost its listener.
            if (listener == null) {
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Only answers carrying this fragment's own request code are handled.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> refused = new ArrayList<>();
            // Each asked permission is matched to its result by its position in the answer. For
            // example, asked [A, B] and answered [A, B] with [GRANTED, DENIED], A joins granted
            // and B is refused. An interrupted request comes back with empty arrays, so every
            // permission counts as refused.
            List<String> answered = Arrays.asList(permissions);
            for (String permission : this.permissions) {
                int index = answered.indexOf(permission);
                if (index >= 0 && index < grantResults.length
                        && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    refused.add(permission);
                }
            }
            // The listener is kept in a local and the fragment's removal is committed before the
            // listener runs.
            PermissionListener listener = this.listener;
            remove();
            if (refused.isEmpty()) {
                // granted now holds the permissions held beforehand plus those just granted, so
                // onSucceed receives the full asked list.
                listener.onSucceed(granted);
            } else {
                listener.onFailed(refused);
            }
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
