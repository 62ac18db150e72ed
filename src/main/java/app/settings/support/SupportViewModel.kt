/*
 * A ViewModel holding an analytics tracker and a SupportDependency, which also implements
 * KoinComponent.
 */
package app.settings.support

import androidx.lifecycle.ViewModel
import app.core.AnalyticsTracker
import org.koin.core.KoinComponent

class SupportViewModel(
    val metrics :AnalyticsTracker,
    val useCase :SupportDependency,
) :ViewModel(), KoinComponent
