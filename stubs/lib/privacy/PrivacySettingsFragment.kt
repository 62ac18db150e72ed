/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package privacy

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Button
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import analytics.Analytics
import settings.Settings

/**
 * The privacy settings: a switch per purpose, as the user chose last, and "Save", which records the choices and
 * reports the screen done through [onVisibilityChanged] (true: the banner it may have come from closes too).
 */
abstract class PrivacySettingsFragment : Fragment() {

    abstract val analytics: Analytics

    abstract val settings: Settings

    @Composable
    abstract fun style(): PrivacySettingsStyle

    open fun onVisibilityChanged(isVisible: Boolean) {}

    @Composable
    fun Content() {
        val style = style()
        val choices = remember { mutableStateMapOf(*settings.purposes.map { it to settings.isGranted(it) }.toTypedArray()) }
        Column {
            settings.purposes.forEach { purpose ->
                Row(Modifier.toggleable(value = choices[purpose] == true, onValueChange = { choices[purpose] = it })) {
                    Text(purpose.replaceFirstChar { it.uppercase() }, style = style.baseTextStyle)
                    Switch(checked = choices[purpose] == true, onCheckedChange = null)
                }
            }
            Row(Modifier.padding(style.buttonRowPadding)) {
                Button(onClick = {
                    settings.save(choices.toMap())
                    onVisibilityChanged(true)
                }) { Text("Save", style = style.highlightTextStyle) }
            }
        }
    }
}
