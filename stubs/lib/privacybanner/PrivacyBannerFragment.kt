/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package privacybanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import ads.AdsManager
import profile.ProfileService

/**
 * The consent banner: accepting or refusing every purpose records the choice in the user's profile and closes
 * the banner; "Customize" is left to the app (its privacy settings screen).
 */
abstract class PrivacyBannerFragment : Fragment() {

    abstract fun onBannerClosed()

    abstract fun onCustomizeClicked()

    abstract fun provideProfileService(): ProfileService

    abstract fun provideAdsManager(): AdsManager

    @Composable
    abstract fun provideStyle(): PrivacyBannerStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { Banner() } }

    private fun choose(granted: Boolean) {
        val profile = provideProfileService()
        profile.save(profile.purposes.associateWith { granted })
        onBannerClosed()
    }

    @Composable
    private fun Banner() {
        val style = provideStyle()
        Column(Modifier.padding(24.dp)) {
            AndroidView({ ImageView(it).apply { setImageResource(style.backgroundImage) } })
            Text("We value your privacy", style = style.titleTextStyle)
            Text("We use data to measure and improve the app and for advertising. You choose what you allow.", style = style.textStyle)
            Button(onClick = { choose(true) }) { Text("Accept all", style = style.textStyle) }
            TextButton(onClick = { choose(false) }) { Text("Reject all", style = style.textStyle) }
            TextButton(onClick = { onCustomizeClicked() }) { Text("Customize", style = style.textStyle) }
        }
    }
}
