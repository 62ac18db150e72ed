/*
 * Finger counts and hold delays in milliseconds for opening the menu, with separate development
 * values. By default the menu opens after four fingers are held for 2000 ms, or two fingers for
 * 1000 ms on development devices.
 */
package app.evsatia

data class TouchParams(
    val fingersCount: Int = 4,
    val fingersCountDevelopment: Int = 2,
    val delay: Long = 2000,
    val delayDevelopment: Long = 1000,
) {
    override fun toString(): String {
        return StringBuilder("Params(fingers_count=")
            .append(fingersCount)
            .append(", fingers_count_development=")
            .append(
                fingersCountDevelopment
            )
            .append(", delay=")
            .append(delay)
            .append(", delay_development=")
            .append(delayDevelopment)
            .append(')')
            .toString()
    }
}
