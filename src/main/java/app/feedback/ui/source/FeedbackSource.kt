/*
 * Lists where feedback came from; value is the string FeedbackViewModel logs as the event's
 * source.
 */
package app.feedback.ui.source

enum class FeedbackSource(val value: String) {
    PLAN("plan"),
    WORKOUT_DETAILS("workout_details"),
    LIVE_FEEDBACK("live_feedback"),
    LIVE_QUIT("live_quit"),
    REVIEW_FLOW("review_flow"),
    RECIPE_DETAILS("recipe_details");

    companion object
}
