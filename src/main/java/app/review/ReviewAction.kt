/*
 * Lists the possible outcomes when a review trigger passes its checks.
 */
package app.review

enum class ReviewAction {
    DO_NOTHING,
    SHOW_IN_APP_REVIEW_FLOW
}
