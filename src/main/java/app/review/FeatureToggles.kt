package app.review

/**
 * The review prompt's inputs: the answer to a review request, and a soft or hard trigger, forced or not.
 */
interface FeatureToggles {
    fun setReviewRequestAccepted(value: Boolean)
    fun triggerSoftReview(force: Boolean)
    fun triggerHardReview(force: Boolean)
}
