package app.workout.config

/**
 * Build-time switches of the app.
 */
object AppFlags {
    /** Forces debug behaviour in a release build; off in this build. */
    const val forceDebugMode: Boolean = false
}
