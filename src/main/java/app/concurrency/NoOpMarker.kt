/*
 * Marker with no members; instances compare by identity, as equals isn't overridden.
 */
package app.concurrency

class NoOpMarker : Marker {
}
