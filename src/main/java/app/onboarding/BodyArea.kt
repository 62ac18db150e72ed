package app.onboarding

/**
 * The body areas that the user can select during onboarding.
 */
enum class BodyArea(val label: String) {
    /**
     * The label strings are separate from the enum names, so renaming a constant keeps its label.
     */
    ARMS("arms"),
    LEGS("legs"),
    BELLY("belly"),
    ABS("abs"),
    CHEST("chest"),
    BUTT("butt");

    companion object
}
