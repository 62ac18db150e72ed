/*
 * Defines three fixed goal values that carry no data of their own.
 */
package app.goal

enum class Goal {
    LOSE_WEIGHT,
    BE_ACTIVE,
    GAIN_MUSCLE;

}
