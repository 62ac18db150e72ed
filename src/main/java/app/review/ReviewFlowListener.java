package app.review;

import android.app.Activity;
import android.content.Intent;

import b.d.b.g.a.h.m;
import b.d.b.g.a.h.p;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import i0.t.c.k;

import java.util.concurrent.Executor;

/**
 * Handles the result of requesting review info and, when it succeeded, launches the review flow.
 */
public final class ReviewFlowListener implements b.d.b.g.a.h.a {
    public final b.d.b.g.a.f.c $manager;
    public final ReviewManager this$0;

    public ReviewFlowListener(ReviewManager reviewManager, b.d.b.g.a.f.c manager) {
        super();
        this.this$0 = reviewManager;
        this.$manager = manager;
    }

    @Override
    public final void a(p r) {
        ReviewManager reviewManager = this.this$0;
        b.d.b.g.a.f.c manager = this.$manager;
        k.e(reviewManager, "this$0");
        k.e(manager, "$manager");
        k.e(r, "r");
        // A failed request is dropped silently; no flow is shown and nothing is retried.
        if (r.e()) {
            Object result = r.d();
            k.d(result, "r.result");
            ReviewInfo info = (ReviewInfo) result;
            Activity activity = reviewManager.activityProvider.getActivity();
            // With no current activity the flow is skipped, since it needs one to start from.
            if (activity != null) {
                // Starts the review flow through the Play Core wrapper activity
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.a());
                // Passes the host's system UI flags so the wrapper activity keeps the same bar
                // visibility.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                m completionSource = new m<>();
                // The receiver completes completionSource when the flow ends, which finishes task.
                intent.putExtra("result_receiver", new b.d.b.g.a.f.b_2(manager.b, completionSource));
                activity.startActivity(intent);
                p task = completionSource.a;
                k.d(task, "manager.launchReviewFlow(a, reviewInfo)");

                NoopReviewCallback noopReviewCallback = NoopReviewCallback.INSTANCE;
                Executor executor = b.d.b.g.a.h.d.a;
                // The completion listener does nothing with the outcome; the flow result is not
                // reported back.
                task.b.a(new b.d.b.g.a.h.f<>(executor, noopReviewCallback));
                task.c();
            }
        }
    }
}
