/*
 * Maps a body area to its label when areas are joined.
 */
package app.onboarding

object AreaNameSelector : (BodyArea) -> String {
    override fun invoke(bodyArea: BodyArea): String {
        return bodyArea.label
    }
}
