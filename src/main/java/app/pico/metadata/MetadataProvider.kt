package app.pico.metadata

/**
 * Values may be null, so callers must handle missing entries.
 */
interface MetadataProvider {
    /**
     * Provides the app metadata as a map of keys to values.
     */
    suspend fun provideMetadata(): Map<String, Any?>
}
