/*
 * Closed set of dismiss actions, each with a fixed string value.
 */
package app.core

sealed class DismissAction(val value: String) {
    object CloseAction : DismissAction("close")
    object CancelAction : DismissAction("cancel")
}
