/*
 * A sealed set of settings-screen states and signals, each a singleton object compared by
 * identity.
 */
package app.feature.summary

sealed class SettingsEvent {
    object Refresh       : SettingsEvent()
    object Content       : SettingsEvent()
    object Dismiss       : SettingsEvent()
    object Error         : SettingsEvent()
    object Retry         : SettingsEvent()
    object Loading       : SettingsEvent()
    object Empty         : SettingsEvent()
}
