/*
 * Closed set of dialog answers, each with a fixed string value.
 */
package app.core

sealed class DialogAnswer(val value: String) {
    object YesAnswer : DialogAnswer("yes")
    object CancelAnswer : DialogAnswer("cancel")
}
