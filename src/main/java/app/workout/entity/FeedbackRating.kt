/*
 * Three ratings a user can give as feedback, from too easy to too hard.
 */
package app.workout.entity

enum class FeedbackRating {
    TOO_EASY,
    GREAT,
    TOO_HARD
}
