/*
 * Receives progress values for day, week and year through separate callbacks.
 */
package app.args

interface ProgressCallback {
    fun onDayChanged(progress: Int)
    fun onWeekChanged(progress: Int)
    fun onYearChanged(progress: Int)
}
