/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package privacynav

import android.os.Bundle
import androidx.navigation.NavArgs

/** The banner's arguments: whether it is shown during onboarding. */
data class TDFPrivacyBannerFragmentArgs(val onboarding: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TDFPrivacyBannerFragmentArgs(bundle.getBoolean("onboarding", false))
    }
}
