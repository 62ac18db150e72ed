/*
 * Marker type that only code in this module and package can implement.
 */
package app.concurrency

sealed interface Marker {

    companion object {

    }
}
