package app.review;

import app.storage.Key;

import b.d.b.g.a.h.p;

import i0.t.c.k;

/**
 * Shared completion listener for the review flow that ignores the result.
 */
public final class NoopReviewCallback implements b.d.b.g.a.h.a {
    public static final NoopReviewCallback INSTANCE = new NoopReviewCallback();

    public NoopReviewCallback() {
        super();
    }

    @Override
    public final void a(p task) {
        Key<Integer> softTriggerCountKey = ReviewManager.softTriggerCountKey;
        // Only the task argument is checked nonnull; the value read above is never used.
        k.e(task, "$noName_0");
    }
}
