/*
 * Lists every action the settings view model handles; because the class is sealed, its when needs
 * no else branch.
 */
package app.feature.workout.report

sealed class SettingsAction {
    object ResetAction: SettingsAction()
    object ClearCacheAction: SettingsAction()
    object RefreshAction: SettingsAction()
    object DismissAction: SettingsAction()
    object ShareAction: SettingsAction()
    object SaveAction: SettingsAction()
}
