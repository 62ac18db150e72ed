/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package privacynav

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dormevan.thirtydayfitness.R

/** To the privacy settings screen; the library's destinations stand in the app's graphs, so the id is the app's. */
class PrivacySettingsDirections : NavDirections {
    private var wasSentFromPrivacyBanner = false
    private var onboarding = false

    fun setWasSentFromPrivacyBanner(value: Boolean) = apply { wasSentFromPrivacyBanner = value }

    fun setOnboarding(value: Boolean) = apply { onboarding = value }

    override fun getActionId(): Int = R.id.privacySettingsFragment

    override fun getArguments(): Bundle = Bundle().apply {
        putBoolean("wasSentFromPrivacyBanner", wasSentFromPrivacyBanner)
        putBoolean("onboarding", onboarding)
    }
}
