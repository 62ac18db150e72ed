/*
 * Marker interface with no members, so implementing it adds no behavior.
 */
package app.analytics2

interface Loggable {
}
