/*
 * Shows a centred, full-screen column with a title, a message and an update button, wrapped in
 * MaterialTheme so the h5 typography has values. A second, lower-emphasis button appears only when
 * a dismiss callback is passed. The dialog keeps no state; both callbacks belong to the caller.
 */
package forceupdateui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dormevan.thirtydayfitness.R

/**
 * Asks the user to update the app: the update button runs onPerformUpdate; the "later" button is
 * there only when onDismiss is given (a suggested, not a required, update).
 */
@Composable
fun ForceUpdateDialog(onPerformUpdate: () -> Unit, onDismiss: (() -> Unit)?) {
    MaterialTheme {
        // fillMaxSize with CenterVertically spacing keeps the group in the middle of the screen,
        // with 16dp between each text and button.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.force_update_title), style = MaterialTheme.typography.h5)
            Text(stringResource(R.string.force_update_message))
            Button(onClick = onPerformUpdate) { Text(stringResource(R.string.force_update_cta)) }
            // A null onDismiss leaves the user only the update path.
            if (onDismiss != null) {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.force_update_later)) }
            }
        }
    }
}
