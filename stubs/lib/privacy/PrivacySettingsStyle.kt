/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package privacy

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.TextStyle

class PrivacySettingsStyle private constructor(
    val baseTextStyle: TextStyle,
    val highlightTextStyle: TextStyle,
    val buttonRowPadding: PaddingValues,
) {
    companion object {
        fun default(baseTextStyle: TextStyle, highlightTextStyle: TextStyle, buttonRowPadding: PaddingValues) =
            PrivacySettingsStyle(baseTextStyle, highlightTextStyle, buttonRowPadding)
    }
}
