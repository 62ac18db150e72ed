/* A stand-in for the Firebase Dynamic Links library, which is not served here. */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Firebase Dynamic Links' entry point, with the one call the app's deep-link handlers make (the library is
 * not served here). It reads the link an intent opened the app with: a long dynamic link carries the
 * deep link in its "link" parameter, an app link is the deep link itself. Short links, which only the
 * Dynamic Links service can expand, come back as they are.
 */
public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** The link data of [intent], or null when it opened no link. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) return Tasks.forResult(null);
        String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
        // The task is completed at once, with no call to the Dynamic Links service.
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : data));
    }
}
