/*
 * Collects settings updates, keeps only their experiment flags, and compares them with the stored
 * flags, calling the tracker's callback when they differ and then saving the new flags. run
 * suspends while the settings flow keeps emitting.
 */
package app.experiments.segments

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector

public class SegmentTrackingCoroutine(private val tracker: ExperimentSegmentsTracker) {
    @OptIn(InternalCoroutinesApi::class)
    public suspend fun run() {
        tracker.settingsFlow
            .collect(SettingsToExperimentsFlow(ExperimentsCollector(tracker)))
    }

    internal class ExperimentsCollector(private val tracker: ExperimentSegmentsTracker) :
        FlowCollector<Map<String, Int>> {
        override suspend fun emit(value: Map<String, Int>) {
            // Stored values are doubles, so each is truncated to Int for comparison, e.g. 1.0
            // becomes 1.
            val oldValues = tracker.store.storage.getValue(
                ExperimentsStore.experimentsKey,
                computeIfMissing = CachedExperimentsReader(
                    tracker.store.storage,
                    ExperimentsStore.experimentsKey.name
                )
            )?.mapValues { it.value.toInt() }

            // With nothing stored, oldValues is null and differs from any map, so the first
            // emission triggers the callback.
            if (oldValues != value) {
                tracker.onNewSegments()
            }

            // Saving comes after the callback, so if the callback throws, the old flags stay
            // stored.
            tracker.store.storage.putValue(
                ExperimentsStore.experimentsKey,
                value.mapValues { it.value.toDouble() }
            )
        }
    }
}
