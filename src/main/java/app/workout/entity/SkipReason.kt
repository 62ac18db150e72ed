/*
 * Four reasons that can be recorded for a skip, including doing it later.
 */
package app.workout.entity

enum class SkipReason {
    TOO_DIFFICULT,
    TOO_EASY,
    DO_IT_LATER,
    OTHER_REASON
}
