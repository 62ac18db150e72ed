/*
 * Holds a weakly referenced state flow and the default it shows after removal.
 */
package app.storage

import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.ref.WeakReference

data class _FlowWeakRefAndDefaultValue(val flowWeakRef: WeakReference<out MutableStateFlow<*>>, val defaultValue: Any?)
