/*
 * EMPTY is the starting state; DEFAULT means text is present but unchecked.
 */
package app.onboarding.state

enum class ValidationState {
    EMPTY,
    DEFAULT,
    INVALID,
    VALID
}
