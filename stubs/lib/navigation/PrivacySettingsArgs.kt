/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The settings screen's arguments: opened from the banner it shows no title; during onboarding the app goes on from it. */
data class PrivacySettingsArgs(val wasSentFromPrivacyBanner: Boolean = false, val onboarding: Boolean = false) : NavArgs {
    fun shouldHideTitle() = wasSentFromPrivacyBanner

    fun shouldHandleBackButton() = onboarding

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            PrivacySettingsArgs(bundle.getBoolean("wasSentFromPrivacyBanner", false), bundle.getBoolean("onboarding", false))
    }
}
