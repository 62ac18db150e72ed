/*
 * Handles completion of a request for ReviewInfo. On success it gets the current activity from the
 * owning ReviewManager and launches the review flow with the stored Play Core manager, then
 * attaches a listener that ignores how the flow ends.
 */
package app.review;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final com.google.android.play.core.review.ReviewManager $manager;
    public final ReviewManager this$0;

    public ReviewFlowListener(ReviewManager reviewManager, com.google.android.play.core.review.ReviewManager manager) {
        super();
        this.this$0 = reviewManager;
        this.$manager = manager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> r) {
        ReviewManager reviewManager = this.this$0;
        com.google.android.play.core.review.ReviewManager manager = this.$manager;
        Intrinsics.checkNotNullParameter(reviewManager, "this$0");
        Intrinsics.checkNotNullParameter(manager, "$manager");
        Intrinsics.checkNotNullParameter(r, "r");
        // A failed request is dropped silently, with no retry and no callback.
        if (r.isSuccessful()) {
            ReviewInfo info = r.getResult();
            Intrinsics.checkNotNullExpressionValue(info, "r.result");
            Activity activity = reviewManager.getActivityProvider().currentActivity();
            // When there is no current activity the flow is skipped, and nothing is reported.
            if (activity != null) {
                // Starts the review flow through the Play Core wrapper activity; its task completes
                // when the flow ends.
                Task<Void> task = manager.launchReviewFlow(activity, info);
                Intrinsics.checkNotNullExpressionValue(task, "manager.launchReviewFlow(a, reviewInfo)");

                task.addOnCompleteListener(NoopReviewCallback.INSTANCE);
            }
        }
    }
}
