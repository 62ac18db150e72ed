/*
 * Three-state marker for a value: no bound, a minimum or a maximum.
 */
package app.profile.edit

internal enum class ValueBound {
    NONE,
    MIN,
    MAX
}
