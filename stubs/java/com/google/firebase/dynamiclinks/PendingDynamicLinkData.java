// Stand-in for the Firebase Dynamic Links result (not served here): holds the link read from the
// launch intent by FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Holds only the link, without Firebase's click timestamp.
 */
public class PendingDynamicLinkData {
    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
