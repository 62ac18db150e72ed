package app.network

/**
 * Whether the Pico client uploads the events it stores.
 */
enum class AnalyticsUploadPolicy { UPLOAD }
