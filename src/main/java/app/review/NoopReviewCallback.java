/*
 * Completion listener for the review flow's Void task that ignores the outcome; ReviewFlowListener
 * attaches its single shared INSTANCE.
 */
package app.review;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class NoopReviewCallback implements OnCompleteListener<Void> {
    public static final NoopReviewCallback INSTANCE = new NoopReviewCallback();

    public NoopReviewCallback() {
        super();
    }

    @Override
    public final void onComplete(Task<Void> task) {
        Intrinsics.checkNotNullParameter(task, "$noName_0");
    }
}
