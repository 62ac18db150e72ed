/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package theme

// The library has this object in a package named `fonts`; a class folder of that name on the test classpath hides
// Robolectric's own `fonts/` (native graphics then finds no system font), so it stands here and the banner imports it
// from here.

import androidx.compose.ui.text.font.FontFamily

object Fonts {
    val text: FontFamily = FontFamily.Default
    val heading: FontFamily = FontFamily.SansSerif
}
