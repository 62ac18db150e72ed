/*
 * Joins area labels with commas, so two areas give "x,y", and commits the result under "areas".
 */
package app.onboarding

class StoreAreasJob(private val useCase: OnboardingPreferences, private val value: Set<BodyArea>) {
    fun execute(): Boolean {
        val areas = value.joinToString(",", transform = AreaNameSelector)
        return useCase.preferences.edit().putString("areas", areas).commit()
    }
}
