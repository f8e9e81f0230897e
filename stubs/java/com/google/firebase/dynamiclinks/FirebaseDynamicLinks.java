// Stand-in for the Firebase Dynamic Links client, which is not served here: it reads the link
// straight from the launch intent's data instead of asking the Firebase service.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** A completed Task: the intent's data Uri as the link, or a null result when it has none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        // Any data Uri counts here; Firebase returns null for intents without a Dynamic Link.
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
