// Stand-in for Firebase Dynamic Links' com.google.firebase.dynamiclinks.FirebaseDynamicLinks.
// There is no link service: the deep link is the link the launch intent carries as its data.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static volatile FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            synchronized (FirebaseDynamicLinks.class) {
                if (instance == null) {
                    instance = new FirebaseDynamicLinks();
                }
            }
        }
        return instance;
    }

    /**
     * Succeeds with the intent's data as the link, or with null when the intent carries none.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
