/*
 * Adjust environments, where id is the string given to AdjustConfig and analytics.
 */
package app.setup.adjust

public enum class Environment(public val id: String) {
    SANDBOX("sandbox"),
    PRODUCTION("production")
}
