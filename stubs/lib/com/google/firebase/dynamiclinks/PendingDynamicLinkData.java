/* A stand-in for the Firebase Dynamic Links library, which is not served here. */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The deep link a dynamic link resolved to (see FirebaseDynamicLinks). */
public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
