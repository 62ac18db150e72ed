/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package settings

/** What the privacy settings screen reads and saves: the user's consent per purpose. */
interface Settings {
    val purposes: List<String>
    fun hasChosen(): Boolean
    fun isGranted(purpose: String): Boolean
    fun save(consents: Map<String, Boolean>)
}
