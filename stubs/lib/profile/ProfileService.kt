/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package profile

import android.content.Context
import settings.Settings

/** The user's privacy profile: one consent per purpose, and whether the user has chosen yet. */
class ProfileService(context: Context) : Settings {

    private val preferences = context.getSharedPreferences("privacy_consents", Context.MODE_PRIVATE)

    override val purposes: List<String> = listOf("analytics", "advertising")

    override fun hasChosen(): Boolean = preferences.getBoolean(CHOSEN, false)

    override fun isGranted(purpose: String): Boolean = preferences.getBoolean(purpose, false)

    override fun save(consents: Map<String, Boolean>) {
        preferences.edit().apply { consents.forEach { (purpose, granted) -> putBoolean(purpose, granted) } }
            .putBoolean(CHOSEN, true).apply()
    }

    private companion object {
        const val CHOSEN = "chosen"
    }
}
