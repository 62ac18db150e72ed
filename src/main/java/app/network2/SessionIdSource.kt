/*
 * Exposes a single name string for implementers to provide.
 */
package app.network2

interface SessionIdSource {

    val name: String
}
