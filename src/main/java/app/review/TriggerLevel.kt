/*
 * Names the two kinds of review trigger, each with its own counter and threshold.
 */
package app.review

enum class TriggerLevel {
    SOFT,
    HARD
}
