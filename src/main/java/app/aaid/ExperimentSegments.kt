/*
 * Acts as a metadata provider by returning the configured oracle settings' metadata map unchanged
 * on every call.
 */
package app.aaid

import app.pico.metadata.MetadataProvider

public class ExperimentSegments(private val ramenConfig: RamenConfig) : MetadataProvider {
    override suspend fun provideMetadata(): Map<String, Any?> {
        return ramenConfig.oracleSettings.metadata()
    }
}
