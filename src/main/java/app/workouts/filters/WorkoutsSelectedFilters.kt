/*
 * Holds one immutable filter selection: focus areas and levels as boolean flags that default to
 * off, plus a duration kept as both a slider step and minutes.
 */
package app.workouts.filters

/**
 * Nothing here keeps durationStep and durationMinutes in step; the view model sets both in one
 * copy.
 */
data class WorkoutsSelectedFilters(
    val focus: Focus,
    val durationStep: Float,
    val durationMinutes: Int,
    val level: Level
) {
    data class Focus(
        val fullBody: Boolean = false,
        val lowerBody: Boolean = false,
        val upperBody: Boolean = false,
        val core: Boolean = false,
        val cardio: Boolean = false
    ) {
        val isAnySelected get() = fullBody || lowerBody || upperBody || core || cardio
    }

    data class Level(
        val beginner: Boolean = false,
        val novice: Boolean = false,
        val intermediate: Boolean = false,
        val advanced: Boolean = false,
        val master: Boolean = false
    ) {
        /**
         * False for a default Level(), which is what Clear All installs.
         */
        val isAnySelected get() = beginner || novice || intermediate || advanced || master
    }
}
