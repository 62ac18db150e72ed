/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package theme

import androidx.compose.ui.text.font.FontFamily

object AppFonts {
    val primary: FontFamily = FontFamily.Default
    val secondary: FontFamily = FontFamily.SansSerif
}
