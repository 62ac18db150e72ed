/*
 * Value holder pairing a session id with its start date; equality, hash and text all come from
 * both fields.
 */
package app.session.model

import java.util.Date

public class RunningSessionData(
    public val sessionId: String,
    public val startDate: Date,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RunningSessionData) return false

        if (sessionId != other.sessionId) return false
        if (startDate != other.startDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        // Standard 31-multiplier combination, consistent with equals since both fields feed both
        // methods.
        result = 31 * result + startDate.hashCode()
        return result
    }

    override fun toString(): String = buildString {
        append("RunningSessionData(")
        append("sessionId=$sessionId, ")
        append("startDate=$startDate)")
    }
}
