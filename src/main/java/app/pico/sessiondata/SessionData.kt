/*
 * Holds one session's details; every field except the subtype may be null.
 */
package app.pico.sessiondata

data class SessionData(
    val sessionSubtype: String,
    val sessionStartEventId: String?,
    val crashed: Boolean?,
    val durationInSeconds: Double?
) {

    /**
     * Prints as PicoSessionData, not the class name; new fields must be added here by hand.
     */
    override fun toString(): String =
        "PicoSessionData(" +
            "sessionSubtype=$sessionSubtype, " +
            "sessionStartEventId=$sessionStartEventId, " +
            "crashed=$crashed, " +
            "durationInSeconds=$durationInSeconds" +
            ")"
}
