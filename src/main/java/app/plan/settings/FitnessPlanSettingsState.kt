/*
 * Settings screen state: the edited values and whether they differ from saved.
 */
package app.plan.settings

sealed class FitnessPlanSettingsState {
    data class Data(
        val settings: FitnessPlanSettingsUiEntity,
        val isModified: Boolean
    ) : FitnessPlanSettingsState()
}
