/*
 * Value holder for a persisted session: id, accumulated duration and whether it was logged, with
 * equality, hash and text over all three.
 */
package app.session.model

public class StoredSessionData(
    public val sessionId: String,
    public val durationInSeconds: Double,
    public val hasBeenLogged: Boolean,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoredSessionData) return false

        if (sessionId != other.sessionId) return false
        // Boxed-equality semantics: NaN equals NaN, 0.0 differs from -0.0
        if (durationInSeconds.compareTo(other.durationInSeconds) != 0) return false
        return hasBeenLogged == other.hasBeenLogged
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        // Double.hashCode hashes the raw bits, so NaN hashes alike and 0.0 and -0.0 hash
        // differently, matching the compareTo-based equality above.
        result = 31 * result + durationInSeconds.hashCode()
        // Maps the flag to 1 or 0 as its hash contribution.
        result = 31 * result + (if (hasBeenLogged) 1 else 0)
        return result
    }

    override fun toString(): String = buildString {
        append("StoredSessionData(")
        append("sessionId=$sessionId, ")
        append("durationInSeconds=$durationInSeconds, ")
        append("hasBeenLogged=$hasBeenLogged)")
    }
}
