/*
 * User commands from the settings screen, as a sealed hierarchy so a when over them can be
 * exhaustive; only SendSupportEmail carries data, an Activity.
 */
package app.feature.summary

import android.app.Activity

sealed class SettingsAction {
    object Back : SettingsAction()
    object Restore : SettingsAction()
    object Close : SettingsAction()
    object Refresh : SettingsAction()
    object Logout : SettingsAction()
    object DeleteAccount : SettingsAction()
    object OpenTerms : SettingsAction()
    object OpenFaq : SettingsAction()
    object OpenPrivacyPolicy : SettingsAction()
    object ManageSubscription : SettingsAction()
    data class SendSupportEmail(val activity :Activity) : SettingsAction()
}
