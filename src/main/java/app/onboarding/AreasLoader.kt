/*
 * Turns the comma-separated area labels stored in preferences into a set of BodyArea values,
 * matching each label to a BodyArea; with no stored string, it returns an empty set.
 */
package app.onboarding

class AreasLoader(private val useCase: OnboardingPreferences) {
    suspend fun load(): Set<BodyArea> {
        val stored = useCase.preferences.getString("areas", null)
        val result =
            if (stored == null) {
                setOf()
            } else {
                stored
                    .split(",")
                    .map { BodyArea.values().first { po -> po.label == it } }
                    .toSet()
            }

        return result
    }
}
