/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The settings screen's frame: a toolbar with its title, back and close, when asked for, over the content. */
@Composable
fun PrivacySettingsScreen(
    heroToolbarText: String,
    showToolbar: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(Modifier.padding(16.dp)) {
        if (showToolbar) {
            Row {
                TextButton(onClick = onBackClick) { Text("Back") }
                Text(heroToolbarText)
                TextButton(onClick = onCloseClick) { Text("Close") }
            }
        }
        content()
    }
}
