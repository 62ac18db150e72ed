/*
 * Suspending contract with one call that clears a cache and returns nothing.
 */
package app.legal.domain

interface PlanReset {
    suspend  fun clearCache()
}
