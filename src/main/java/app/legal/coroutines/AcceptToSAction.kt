/*
 * Zero-argument callback that starts acceptToS in the fragment's view model scope, so the request
 * is cancelled when that view model is cleared.
 */
package app.legal.coroutines

import androidx.lifecycle.viewModelScope
import com.dormevan.thirtydayfitness.ui.legal.LegalFragment
import kotlinx.coroutines.launch

class AcceptToSAction(private val fragment: LegalFragment) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch {
            acceptToS(viewModel)
        }
    }
}
