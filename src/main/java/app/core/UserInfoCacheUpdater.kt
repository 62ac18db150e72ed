/*
 * Replaces the combiner's whole state with the given property map.
 */
package app.core

internal suspend fun DashboardStateCombiner.updateUserInfoCache(info: Map<String, Any>) {
    state = info
}
