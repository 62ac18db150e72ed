/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package privacybanner

import androidx.annotation.DrawableRes
import androidx.compose.ui.text.TextStyle

class PrivacyBannerStyle private constructor(
    @DrawableRes val backgroundImage: Int,
    val textStyle: TextStyle,
    val titleTextStyle: TextStyle,
) {
    companion object {
        fun create(@DrawableRes backgroundImage: Int, textStyle: TextStyle, titleTextStyle: TextStyle) =
            PrivacyBannerStyle(backgroundImage, textStyle, titleTextStyle)
    }
}
